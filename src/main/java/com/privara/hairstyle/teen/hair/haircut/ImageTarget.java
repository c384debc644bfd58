package com.privara.hairstyle.teen.hair.haircut;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Where a loaded photo goes: the view, as long as its tag still names the photo's asset. */
public class ImageTarget {

    private final ImageView view;
    private final String assetPath;

    public ImageTarget(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    void onLoaded(BitmapDrawable drawable) {
        // A view that has been reused for another photo carries a different tag and keeps its
        // image. Clearing the tag marks this delivery as done.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
