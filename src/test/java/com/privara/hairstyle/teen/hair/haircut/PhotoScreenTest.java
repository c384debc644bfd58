/*
 * Checks, under Robolectric, that each gallery's photo screen opens from a thumbnail tap and that
 * Up leads back to the gallery. Both tests loop over Galleries.ALL and share openSecondPhoto. That
 * helper taps the second thumbnail, checks the intent it starts, builds the activity named by that
 * intent, and idles the main looper before returning the screen.
 */
package com.privara.hairstyle.teen.hair.haircut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {

    /**
     * Index 1 is tapped so the first test can tell it apart from index 0. The intent must name the
     * gallery's class plus "_Content" and carry index_position 1; the -1 default makes a missing
     * extra fail.
     */
    static AndromoActivity openSecondPhoto(Class<?> gallery) throws Exception {
        AndromoActivity galleryScreen = GalleryTest.open(gallery);
        ((RecyclerView) galleryScreen.findViewById(R.id.recycler)).getChildAt(1).performClick();
        Intent intent = shadowOf(galleryScreen).getNextStartedActivity();
        assertEquals(gallery.getName() + "_Content", intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index_position", -1));

        AndromoActivity photoScreen =
                Robolectric.buildActivity(Galleries.<AndromoActivity>classOf(intent), intent).setup().get();
        // Idling the main looper runs tasks posted during setup, so the screen's views are settled
        // before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return photoScreen;
    }

    @Test
    public void tappingAThumbnailShowsThatPhotoUnderTheGallerysTitle() throws Exception {
        for (Class<?> gallery : Galleries.ALL) {
            AndromoActivity photoScreen = openSecondPhoto(gallery);
            assertEquals(Galleries.title(gallery), photoScreen.getSupportActionBar().getTitle().toString());

            // The two assets must differ in size. Otherwise, matching the shown size against asset
            // 1 would not prove that asset 1, rather than asset 0, was displayed.
            assertNotEquals(Galleries.assetSize(gallery, 0), Galleries.assetSize(gallery, 1));
            assertEquals(Galleries.assetSize(gallery, 1),
                    Galleries.shownSize((ImageView) photoScreen.findViewById(R.id.photo)));
        }
    }

    @Test
    public void upGoesFromAPhotoBackToItsGallery() throws Exception {
        for (Class<?> gallery : Galleries.ALL) {
            AndromoActivity photoScreen = openSecondPhoto(gallery);
            // Selecting android.R.id.home acts as the Up button, and the screen is expected to
            // start the gallery class itself.
            photoScreen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertEquals(gallery.getName(),
                    shadowOf(photoScreen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
