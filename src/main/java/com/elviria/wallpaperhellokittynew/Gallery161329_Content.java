/*
 * Detail screen for gallery 161329: hands its photo list, asset folder and title to
 * PhotoDetailActivity.
 */
package com.elviria.wallpaperhellokittynew;

public class Gallery161329_Content extends PhotoDetailActivity {
  public Gallery161329_Content() {
    super(R.array.Gallery161329_photo_files, "Gallery161329/gallery_831721_714185_161329/",
        R.string.Gallery161329_activity_title);
  }
}
