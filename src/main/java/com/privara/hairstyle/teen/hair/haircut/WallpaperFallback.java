package com.privara.hairstyle.teen.hair.haircut;

import android.app.Activity;
import android.content.Intent;

/** The app's settings for setting a wallpaper when the "set as" chooser is not used or fails. */
public final class WallpaperFallback {

    /**
     * These are compile-time constants, so code that branches on them is fixed when the app is
     * built.
     */
    private static final boolean CHOOSER_FORCED = false;
    private static final boolean FALLBACK = false;

    private WallpaperFallback() {
    }

    /** Whether the "set as" chooser is used even where the wallpaper could be set directly. */
    public static boolean isChooserForced() {
        return CHOOSER_FORCED;
    }

    /** Whether the system's wallpaper picker replaces setting the wallpaper directly. */
    public static boolean hasFallback() {
        return FALLBACK;
    }

    /**
     * Opens whichever app handles ACTION_SET_WALLPAPER. If no app handles it, startActivity
     * throws.
     */
    public static void launchFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
