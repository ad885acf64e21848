package com.elviria.wallpaperhellokittynew;

/**
 * The app's feature settings.
 */
public final class FeatureFlags {
  private FeatureFlags() {
  }

  /**
   * The wallpaper feature of this app is on.
   */
  public static boolean isWallpaperDisabled() {
    return false;
  }
}
