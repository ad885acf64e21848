/*
 * Detail screen for gallery 161322: hands its photo list, asset folder and title to
 * PhotoDetailActivity.
 */
package com.elviria.wallpaperhellokittynew;

public class Gallery161322_Content extends PhotoDetailActivity {
  public Gallery161322_Content() {
    super(R.array.Gallery161322_photo_files, "Gallery161322/gallery_831721_714185_161322/",
        R.string.Gallery161322_activity_title);
  }
}
