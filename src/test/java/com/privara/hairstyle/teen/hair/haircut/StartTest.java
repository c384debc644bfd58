/*
 * Checks that the launcher activity lists every title from Galleries.ALL, in that order, and that
 * clicking a row starts the matching gallery.
 */
package com.privara.hairstyle.teen.hair.haircut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherListsTheGalleriesAndOpensTheChosenOne() throws Exception {
        Activity activity = Galleries.startLauncher();

        // The list is taken as the first child of the content view. Only rows the ListView has
        // created are counted, so the array comparison fails if fewer rows are laid out than there
        // are galleries.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String[] shown = new String[list.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = ((TextView) list.getChildAt(i)).getText().toString();
        }
        String[] titles = new String[Galleries.ALL.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = Galleries.title(Galleries.ALL[i]);
        }
        assertArrayEquals(titles, shown);

        // Clicking position 1 is expected to start Gallery111582, so the launcher's second row
        // must open that class.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Gallery111582.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
