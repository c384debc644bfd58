/*
 * Configures PhotoActivity for Gallery111579: its class as the Up target, its asset folder, photo
 * file array and title.
 */
package com.privara.hairstyle.teen.hair.haircut;

/** The photo screen of Gallery111579. */
public class Gallery111579_Content extends PhotoActivity {

    public Gallery111579_Content() {
        // The folder ends with a slash because PhotoActivity appends each file name to it
        // directly.
        super(Gallery111579.class, "Gallery111579/gallery_694213_643516_111579/",
                R.array.Gallery111579_photo_files, R.string.Gallery111579_activity_title);
    }
}
