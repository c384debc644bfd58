/*
 * Base for each gallery's photo screen: the subclass constructor supplies the gallery class, asset
 * folder, file-name array and title, and onCreate combines them. It picks the file at the intent's
 * index_position, tags the ImageView with the full asset path and asks ImageLoader for it; a cache
 * hit is shown at once, otherwise the ImageTarget fills the view later if the tag still matches.
 * Up is offered when the gallery class can be loaded by its name.
 */
package com.privara.hairstyle.teen.hair.haircut;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * A gallery's photo screen: shows the photo at the intent's "index_position" in the gallery's
 * photo files, with the gallery's title, and Up back to the gallery.
 */
public abstract class PhotoActivity extends AndromoActivity {

    /**
     * Shared by all photo screens; it keeps no per-activity state.
     */
    private static AndromoActivity.ParentHelper navigationHelper = new AndromoActivity.ParentHelper();

    private final Class<?> gallery;
    private final String assetFolder;
    private final int photoFilesResId;
    private final int titleResId;

    protected PhotoActivity(Class<?> gallery, String assetFolder, int photoFilesResId, int titleResId) {
        this.gallery = gallery;
        this.assetFolder = assetFolder;
        this.photoFilesResId = photoFilesResId;
        this.titleResId = titleResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already set the content view and action bar.
        setToolbarTitle(titleResId);

        String[] photoFiles = getResources().getStringArray(photoFilesResId);
        // A missing extra means position 0; a position outside the file array throws
        // ArrayIndexOutOfBoundsException.
        String assetPath = assetFolder + photoFiles[getIntent().getIntExtra("index_position", 0)];
        ImageView photo = (ImageView) findViewById(R.id.photo);
        // Set before load because ImageTarget only applies the drawable while the tag still equals
        // this path.
        photo.setTag(assetPath);
        BitmapDrawable drawable = ImageLoader.getInstance(this).load(assetPath, new ImageTarget(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // Clearing the tag matches ImageTarget.onLoaded and marks the view as no longer
            // waiting.
            photo.setTag(null);
        }
    }

    @Override
    public String[] getParentClassNamesArray() {
        // A single name, so ParentHelper resolves Up to this gallery's class.
        return new String[] { gallery.getName() };
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleResId);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // True when the gallery class loads, which turns on the action bar's Up in
        // AndromoActivity.onCreate.
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }
}
