/*
 * Builds a plain ListView of the four gallery titles in code, without a layout file, and starts
 * the matching gallery screen when a row is tapped. GALLERIES and TITLES are parallel arrays: row
 * i shows TITLES[i] and opens GALLERIES[i], so both must keep the same order and length.
 */
package com.privara.hairstyle.teen.hair.haircut;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The app's start: lists the galleries and opens the one chosen. */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private static final Class<?>[] GALLERIES = {
            Gallery111579.class, Gallery111582.class, Gallery112775.class, Gallery112782.class
    };
    private static final int[] TITLES = {
            R.string.Gallery111579_activity_title, R.string.Gallery111582_activity_title,
            R.string.Gallery112775_activity_title, R.string.Gallery112782_activity_title
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            // The adapter shows its items' text, so the resource ids are resolved to strings
            // first.
            titles[i] = getString(TITLES[i]);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes GALLERIES directly because the adapter holds the titles in
        // TITLES order; tapping row 2 opens Gallery112775.
        ActivityLauncher.launch(this, new Intent(this, GALLERIES[position]));
    }
}
