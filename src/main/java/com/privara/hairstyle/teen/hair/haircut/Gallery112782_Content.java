/*
 * Configures PhotoActivity for Gallery112782: its class as the Up target, its asset folder, photo
 * file array and title.
 */
package com.privara.hairstyle.teen.hair.haircut;

/** The photo screen of Gallery112782. */
public class Gallery112782_Content extends PhotoActivity {

    public Gallery112782_Content() {
        // The folder ends with a slash because PhotoActivity appends each file name to it
        // directly.
        super(Gallery112782.class, "Gallery112782/gallery_694213_643516_112782/",
                R.array.Gallery112782_photo_files, R.string.Gallery112782_activity_title);
    }
}
