package com.elviria.wallpaperhellokittynew;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded image into its view, unless the view has been bound to another path meanwhile.
 */
public class ImageLoadCallback {
  private final ImageView imageView;
  private final String path;

  public ImageLoadCallback(ImageView imageView, String path) {
    this.imageView = imageView;
    this.path = path;
  }

  public void onImageLoaded(BitmapDrawable drawable) {
    if (path.equals(imageView.getTag())) {
      imageView.setImageDrawable(drawable);
      imageView.setTag(null);
    }
  }
}
