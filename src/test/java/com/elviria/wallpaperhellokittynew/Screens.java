/*
 * Test helpers that open gallery screens, wait for their thumbnails to load, locate grid items,
 * drive the long-press menu and compare shown images with the raw assets. Each gallery id builds
 * the class, resource and asset names that the helpers use.
 */
package com.elviria.wallpaperhellokittynew;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the gallery screens as the app does and reaches their grids and menus.
 */
final class Screens {
  /**
   * Ids shared by all tests; each needs a Gallery<id> class, Gallery<id>_ resources and a matching
   * asset folder.
   */
  static final String[] GALLERIES = {"161318", "161322", "161328", "161329"};

  private Screens() {
  }

  static Class<? extends Activity> gallery(String id) throws ClassNotFoundException {
    return Class.forName("com.elviria.wallpaperhellokittynew.Gallery" + id).asSubclass(Activity.class);
  }

  /**
   * Starts the gallery and waits until each thumbnail of its grid has its image.
   */
  static Activity open(String id) throws Exception {
    Activity activity = Robolectric.buildActivity(gallery(id)).setup().get();
    RecyclerView recycler = activity.findViewById(R.id.recycler);
    // Ten-second deadline; the failing assertTrue names the gallery whose thumbnails never
    // appeared.
    long end = System.currentTimeMillis() + 10000;
    while (!loaded(recycler)) {
      assertTrue("thumbnails of " + id + " not loaded", System.currentTimeMillis() < end);
      // Sleeping lets the loader's background thread decode, and idle() then runs the results it
      // posted to the main looper; without idle() the drawables would never be set.
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return activity;
  }

  private static boolean loaded(RecyclerView recycler) {
    for (int i = 0; i < recycler.getChildCount(); i++) {
      if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
        return false;
      }
    }
    // An empty grid counts as not loaded, so open() also waits for the first items to be laid out.
    return recycler.getChildCount() > 0;
  }

  static View item(Activity activity, int position) {
    RecyclerView recycler = activity.findViewById(R.id.recycler);
    // Throws NullPointerException when the position is not laid out, for example when it is off
    // screen.
    return recycler.findViewHolderForAdapterPosition(position).itemView;
  }

  /**
   * Long press on a thumbnail, then the menu entry with the given title.
   */
  static boolean longPress(Activity activity, int position, int titleId) {
    ContextMenuBuilder menu = new ContextMenuBuilder(activity);
    // createContextMenu fills the builder through the view's own context-menu listener, as a real
    // long press would.
    item(activity, position).createContextMenu(menu);
    for (int i = 0; i < menu.size(); i++) {
      MenuItem entry = menu.getItem(i);
      // Entries are matched by title text, so the first entry with that title wins.
      if (entry.getTitle().equals(activity.getString(titleId))) {
        return activity.onContextItemSelected(entry);
      }
    }
    throw new AssertionError("no menu entry " + activity.getString(titleId));
  }

  static int resource(String id, String name, String type) {
    Context app = RuntimeEnvironment.getApplication();
    // Returns 0 when the name is absent; e.g. 161318, activity_title, string looks up
    // R.string.Gallery161318_activity_title.
    return app.getResources().getIdentifier("Gallery" + id + "_" + name, type, app.getPackageName());
  }

  static String folder(String id) {
    // Must equal the folder that the detail screens pass to PhotoDetailActivity, e.g.
    // Gallery161318/gallery_831721_714185_161318/.
    return "Gallery" + id + "/gallery_831721_714185_" + id + "/";
  }

  static String photoPath(String id, int index) {
    return folder(id) + RuntimeEnvironment.getApplication().getResources()
        .getStringArray(resource(id, "photo_files", "array"))[index];
  }

  static View content(Activity activity) {
    // The first child of android.R.id.content is the view the activity passed to setContentView.
    return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
  }

  /**
   * Whether the view shows the image of that asset, pixel for pixel.
   */
  static boolean shows(ImageView view, String path) throws IOException {
    return isImage(((BitmapDrawable) view.getDrawable()).getBitmap(), path);
  }

  /**
   * Whether the bitmap is the image of that asset, pixel for pixel.
   */
  static boolean isImage(Bitmap bitmap, String path) throws IOException {
    byte[] bytes = asset(path);
    // sameAs compares size, configuration and every pixel against a fresh decode of the asset.
    return bitmap.sameAs(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
  }

  static byte[] asset(String path) throws IOException {
    try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
      return in.readAllBytes();
    }
  }

  /**
   * The last activity that the app started; the ones before it are dropped.
   */
  static Intent lastStarted() {
    Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // Clearing drops any remaining intents, so a later call returns null unless the app starts
    // something new.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    return last;
  }
}
