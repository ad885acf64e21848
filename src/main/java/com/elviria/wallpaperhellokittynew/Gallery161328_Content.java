/*
 * Detail screen for gallery 161328: hands its photo list, asset folder and title to
 * PhotoDetailActivity.
 */
package com.elviria.wallpaperhellokittynew;

public class Gallery161328_Content extends PhotoDetailActivity {
  public Gallery161328_Content() {
    super(R.array.Gallery161328_photo_files, "Gallery161328/gallery_831721_714185_161328/",
        R.string.Gallery161328_activity_title);
  }
}
