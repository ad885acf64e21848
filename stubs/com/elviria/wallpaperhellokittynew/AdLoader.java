package com.elviria.wallpaperhellokittynew;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad and leaves the ad slot
 * empty.
 */
public final class AdLoader {
  private AdLoader() {
  }

  public static void load(Activity activity, LinearLayout adLayout) {
  }
}
