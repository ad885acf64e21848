/*
 * Base for each gallery's full-size photo screen: a subclass supplies a photo-name array, an asset
 * folder and a title, and the screen decodes the chosen asset into a single ImageView.
 */
package com.elviria.wallpaperhellokittynew;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Detail screen of a gallery: shows the full-size photo at the extra "index_position".
 */
public abstract class PhotoDetailActivity extends AndromoActivity {
  private final int photoArrayId;
  private final String assetFolder;
  private final int titleId;
  private ImageView photoView;

  protected PhotoDetailActivity(int photoArrayId, String assetFolder, int titleId) {
    this.photoArrayId = photoArrayId;
    this.assetFolder = assetFolder;
    this.titleId = titleId;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // super.onCreate calls setContentView(), which creates photoView, so photoView is already set
    // when the photo is decoded below.
    super.onCreate(savedInstanceState);
    setToolbarTitle(titleId);
    // The extra defaults to 0 when absent; a value outside the array throws, so callers must send
    // an index within photo_files.
    String photo = getResources().getStringArray(photoArrayId)[getIntent().getIntExtra("index_position", 0)];
    try (InputStream in = getAssets().open(assetFolder + photo)) {
      photoView.setImageBitmap(BitmapFactory.decodeStream(in));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void setContentView() {
    photoView = new ImageView(this);
    setContentView(photoView);
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  /**
   * The parent is the gallery whose name this screen's name extends.
   */
  @Override
  public String[] getParentClassNamesArray() {
    // Drops the _Content suffix: Gallery161318_Content yields
    // com.elviria.wallpaperhellokittynew.Gallery161318, which AndromoActivity starts for Up.
    return new String[] {getClass().getName().replace("_Content", "")};
  }

  @Override
  protected boolean isParentReachable() {
    return true;
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(titleId);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Detail";
  }
}
