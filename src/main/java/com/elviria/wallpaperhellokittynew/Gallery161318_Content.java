/*
 * Detail screen for gallery 161318: hands its photo list, asset folder and title to
 * PhotoDetailActivity.
 */
package com.elviria.wallpaperhellokittynew;

public class Gallery161318_Content extends PhotoDetailActivity {
  public Gallery161318_Content() {
    super(R.array.Gallery161318_photo_files, "Gallery161318/gallery_831721_714185_161318/",
        R.string.Gallery161318_activity_title);
  }
}
