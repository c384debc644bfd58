/*
 * Checks that a decoded photo is cached, so a second load returns the same drawable at once, and
 * that ImageTarget leaves alone a view whose tag names another asset.
 */
package com.privara.hairstyle.teen.hair.haircut;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void loadedPhotoIsCachedAndGoesOnlyToAViewStillWaitingForIt() throws Exception {
        ImageLoader loader = ImageLoader.getInstance(Galleries.app());
        String asset = Galleries.assetPath(Gallery112782.class, 2);
        ImageView view = new ImageView(Galleries.app());
        view.setTag(asset);
        BitmapDrawable first = loader.load(asset, new ImageTarget(view, asset));
        // The loader is a process-wide singleton, so an earlier load may already have cached this
        // asset and returned it directly.
        if (first == null) {
            Galleries.awaitImage(view);
            first = (BitmapDrawable) view.getDrawable();
        }
        // A fresh view and target prove the result comes from the cache, not from a delivery to
        // the first view.
        assertSame(first, loader.load(asset, new ImageTarget(new ImageView(Galleries.app()), asset)));

        ImageView recycled = new ImageView(Galleries.app());
        recycled.setTag(Galleries.assetPath(Gallery112782.class, 0));
        // Calling onLoaded directly simulates a late delivery to a view reused for photo 0.
        new ImageTarget(recycled, asset).onLoaded(first);
        assertNull(recycled.getDrawable());
    }
}
