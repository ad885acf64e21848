package android.app.wallpaper;

/**
 * Empty stand-in for the API 36 class that Robolectric's WallpaperManager shadow names; without
 * it WallpaperManager can't be initialised on SDK 35.
 */
public class WallpaperDescription {
}
