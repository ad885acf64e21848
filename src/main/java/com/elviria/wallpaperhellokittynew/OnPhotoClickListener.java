package com.elviria.wallpaperhellokittynew;

/**
 * Receives the taps on the photos of an index.
 */
public interface OnPhotoClickListener {
  void onPhotoClick(int index);
}
