package com.privara.hairstyle.teen.hair.haircut;

/** The app's setting for the "set as wallpaper" action. */
public final class WallpaperSupport {

    /**
     * This is fixed at build time. While it is false, the wallpaper action stays enabled.
     */
    private static final boolean DISABLED = false;

    private WallpaperSupport() {
    }

    public static boolean isDisabled() {
        return DISABLED;
    }
}
