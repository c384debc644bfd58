/*
 * Robolectric tests that open each of the four gallery screens with their real layouts. The first
 * checks the action bar title, that the grid lays out one child per entry of the gallery's
 * photo_index_files array, and that each thumbnail's decoded size equals the size of the photo
 * asset at the same position. The second checks that Up is shown and that pressing it starts the
 * launcher activity named in the manifest.
 */
package com.privara.hairstyle.teen.hair.haircut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * setup() runs create, start, resume and the first layout; idling the main looper then runs
     * work already posted there.
     */
    static AndromoActivity open(Class<?> gallery) {
        @SuppressWarnings("unchecked")
        AndromoActivity activity = Robolectric.buildActivity((Class<AndromoActivity>) gallery).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static ImageView thumbnail(AndromoActivity activity, int position) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // getChildAt indexes laid-out children, so this equals the adapter position only while all
        // items are laid out, which the child count check below asserts.
        return (ImageView) recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void galleryShowsItsTitleAndAThumbnailOfEachPhoto() throws Exception {
        for (Class<?> gallery : Galleries.ALL) {
            AndromoActivity activity = open(gallery);
            assertEquals(Galleries.title(gallery), activity.getSupportActionBar().getTitle().toString());

            RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
            // The thumbnail count comes from photo_index_files, while assetSize reads the photo at
            // the same position of photo_files.
            int count = Galleries.photoFiles(gallery, "photo_index_files").length;
            assertEquals(count, recycler.getChildCount());
            for (int i = 0; i < count; i++) {
                // Sizes rather than pixels are compared, and shownSize waits up to ten seconds for
                // the background decode to arrive.
                assertEquals(gallery + " " + i, Galleries.assetSize(gallery, i),
                        Galleries.shownSize(thumbnail(activity, i)));
            }
        }
    }

    @Test
    public void upGoesFromAGalleryToTheLauncher() {
        String launcher = Galleries.launcher().getComponent().getClassName();
        for (Class<?> gallery : Galleries.ALL) {
            AndromoActivity activity = open(gallery);
            // DISPLAY_HOME_AS_UP is set only when the gallery reports its parent reachable.
            assertTrue(gallery + " shows Up",
                    (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

            // True means the Up branch handled the press rather than the superclass.
            assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            // Up starts the gallery's parent class, which must be the launcher activity for every
            // gallery.
            assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
