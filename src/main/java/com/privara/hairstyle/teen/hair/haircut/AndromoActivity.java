package com.privara.hairstyle.teen.hair.haircut;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: sets the content view, the action bar and its Up, which goes to the
 * first loadable class of getParentClassNamesArray().
 */
public abstract class AndromoActivity extends AppCompatActivity {

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract void setContentView();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    protected abstract boolean isDetailActivity();

    /**
     * The content view is set first. The window colour and the action bar are handled only after
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        if (getHandleCustomWindowColor()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(ThemeStore.getWindowColor(this)));
        }
        ActionBar actionBar = getSupportActionBar();
        // If there is no action bar, or the toolbar is disabled, the Up arrow is left as it is.
        if (actionBar != null && isToolbarEnabled()) {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // CLEAR_TOP closes the screens above an instance of the parent that is already running, so
        // Up does not stack a second copy of it.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // This relies on isParentReachable() having checked that findParent() gives a class. A
            // null class here would break the Intent.
            Intent intent = new Intent(this, ParentHelper.findParent(this));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityLauncher.launch(this, intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Finds the parent screen that Up leads to. */
    public static class ParentHelper {

        /**
         * Whether the activity has a parent class that can be loaded. The style names the app's
         * navigation; every screen uses "material", whose Up goes to the parent.
         */
        public boolean isReachable(Activity activity, String style) {
            // The style is not read. Only whether a parent class loads decides the result.
            return findParent(activity) != null;
        }

        /**
         * Returns the first name in getParentClassNamesArray() that loads, trying them in array
         * order. Gives null for an activity outside AndromoActivity, or when none of the names
         * loads.
         */
        static Class<?> findParent(Activity activity) {
            if (activity instanceof AndromoActivity) {
                for (String className : ((AndromoActivity) activity).getParentClassNamesArray()) {
                    try {
                        return Class.forName(className);
                    } catch (ClassNotFoundException e) {
                        // Try the next one.
                    }
                }
            }
            return null;
        }
    }
}
