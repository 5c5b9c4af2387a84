package android.app.wallpaper;

/**
 * Test host only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
 * methods, and android-all 15 lacks it, so WallpaperManager could not load under SDK 35 without it.
 */
public final class WallpaperDescription {
}
