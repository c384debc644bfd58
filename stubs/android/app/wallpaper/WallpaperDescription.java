package android.app.wallpaper;

/**
 * Stand-in for a host class that the Android 15 (SDK 35) runtime under Robolectric lacks but
 * Robolectric's wallpaper shadow names; without it WallpaperManager.setStream fails there.
 */
public final class WallpaperDescription {

    private WallpaperDescription() {
    }
}
