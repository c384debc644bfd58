/*
 * Configures PhotoActivity for Gallery111582: its class as the Up target, its asset folder, photo
 * file array and title.
 */
package com.privara.hairstyle.teen.hair.haircut;

/** The photo screen of Gallery111582. */
public class Gallery111582_Content extends PhotoActivity {

    public Gallery111582_Content() {
        // The folder ends with a slash because PhotoActivity appends each file name to it
        // directly.
        super(Gallery111582.class, "Gallery111582/gallery_694213_643516_111582/",
                R.array.Gallery111582_photo_files, R.string.Gallery111582_activity_title);
    }
}
