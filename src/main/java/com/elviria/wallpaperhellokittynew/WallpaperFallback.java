package com.elviria.wallpaperhellokittynew;

import android.app.Activity;
import android.content.Intent;

/**
 * The app's settings for the wallpaper path when the "set as" chooser can't be used.
 */
public final class WallpaperFallback {
  private WallpaperFallback() {
  }

  /**
   * Below API 9 the wallpaper is set directly, the chooser is not forced.
   */
  public static boolean prefersChooser() {
    return false;
  }

  /**
   * The app ships no alternative to the chooser, so a missing chooser app leads to the direct set.
   */
  public static boolean isAvailable() {
    return false;
  }

  /**
   * Opens the system's wallpaper picker.
   */
  public static void show(Activity activity) {
    activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }
}
