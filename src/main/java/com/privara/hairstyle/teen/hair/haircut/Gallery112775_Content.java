/*
 * Configures PhotoActivity for Gallery112775: its class as the Up target, its asset folder, photo
 * file array and title.
 */
package com.privara.hairstyle.teen.hair.haircut;

/** The photo screen of Gallery112775. */
public class Gallery112775_Content extends PhotoActivity {

    public Gallery112775_Content() {
        // The folder ends with a slash because PhotoActivity appends each file name to it
        // directly.
        super(Gallery112775.class, "Gallery112775/gallery_694213_643516_112775/",
                R.array.Gallery112775_photo_files, R.string.Gallery112775_activity_title);
    }
}
