package com.elviria.wallpaperhellokittynew;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * Number of grid columns for the display.
 */
public final class ColumnCountHelper {
  private ColumnCountHelper() {
  }

  /**
   * Thumbnails start at a third of the shorter display side; the columns that take the width are
   * rounded up.
   */
  public static int getColumnCount(Context context) {
    Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    int size = Math.min(display.getWidth() / 3, display.getHeight() / 3);
    int columns = display.getWidth() / size;
    if (columns < (double) display.getWidth() / size) {
      columns++;
    }
    return columns;
  }
}
