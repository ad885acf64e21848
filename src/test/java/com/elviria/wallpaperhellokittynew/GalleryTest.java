/*
 * Robolectric tests of the navigation between the launcher list, each gallery grid and its photo
 * screens, plus the image cache's handling of recycled views. Every test walks all ids in
 * Screens.GALLERIES, except the cache test, which uses the first gallery only.
 */
package com.elviria.wallpaperhellokittynew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/**
 * NATIVE graphics mode decodes real pixels, which the pixel-by-pixel asset comparisons in Screens
 * need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

  @Test
  public void launcherListsTheGalleriesAndOpensTheOneTapped() throws Exception {
    Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ListView list = (ListView) Screens.content(main);
    // getChildAt(i) assumes all rows are laid out at once, that is, every title fits on the test
    // screen.
    for (int i = 0; i < Screens.GALLERIES.length; i++) {
      assertEquals(main.getString(Screens.resource(Screens.GALLERIES[i], "activity_title", "string")),
          ((TextView) list.getChildAt(i)).getText().toString());
      list.performItemClick(list.getChildAt(i), i, i);
      // The started component must be Gallery<id>, the class Screens.gallery builds from the id.
      assertEquals(Screens.gallery(Screens.GALLERIES[i]).getName(),
          shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
  }

  @Test
  public void galleryShowsItsTitleAndOneThumbnailPerIndexEntry() throws Exception {
    for (String id : Screens.GALLERIES) {
      AppCompatActivity activity = (AppCompatActivity) Screens.open(id);
      assertEquals(activity.getString(Screens.resource(id, "activity_title", "string")),
          activity.getSupportActionBar().getTitle());
      // The grid's child count must equal the photo_index_files entries; this holds only while
      // every thumbnail fits on screen, since a RecyclerView lays out its visible items only.
      String[] thumbnails = activity.getResources().getStringArray(Screens.resource(id, "photo_index_files", "array"));
      RecyclerView recycler = activity.findViewById(R.id.recycler);
      assertEquals(thumbnails.length, recycler.getChildCount());
      for (int i = 0; i < thumbnails.length; i++) {
        ImageView thumbnail = Screens.item(activity, i).findViewById(R.id.thumbnail);
        // Each thumbnail must show its own asset, folder plus index entry, pixel for pixel; open()
        // has already waited for all of them.
        assertTrue(Screens.shows(thumbnail, Screens.folder(id) + thumbnails[i]));
      }
    }
  }

  @Test
  public void upFromAGalleryLeadsToTheMainScreen() throws Exception {
    for (String id : Screens.GALLERIES) {
      AppCompatActivity activity = (AppCompatActivity) Screens.open(id);
      // Up is offered only when AndromoActivity finds a reachable parent; selecting home must then
      // start MainActivity and finish the gallery.
      assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
      assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
      Intent up = shadowOf(activity).getNextStartedActivity();
      assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
      assertTrue(activity.isFinishing());
    }
  }

  @Test
  public void tapOnTheSecondThumbnailShowsTheSecondPhoto() throws Exception {
    for (String id : Screens.GALLERIES) {
      Activity activity = Screens.open(id);
      // Adapter position 1 is the second thumbnail, and the detail intent must carry it as
      // index_position.
      Screens.item(activity, 1).performClick();
      Intent detail = shadowOf(activity).getNextStartedActivity();
      assertNotNull(detail);
      assertEquals(1, detail.getIntExtra("index_position", -1));
      // The detail screen is built from the very intent the gallery sent, so its extra and
      // component are used as the app would use them.
      Activity content = Robolectric.buildActivity(
          Class.forName(detail.getComponent().getClassName()).asSubclass(Activity.class), detail).setup().get();
      assertTrue(Screens.shows((ImageView) Screens.content(content), Screens.photoPath(id, 1)));
      assertTrue(content.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
      // Up from the detail screen lands on the gallery, the class named by dropping _Content.
      assertEquals(Screens.gallery(id).getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
    }
  }

  @Test
  public void loadedImagesComeAtOnceAndARecycledViewKeepsItsNewPath() throws Exception {
    Activity activity = Screens.open(Screens.GALLERIES[0]);
    // Assumes open() has already loaded and cached this first thumbnail, so load returns it at
    // once and queues no callback.
    String first = Screens.folder(Screens.GALLERIES[0]) + "thumb1.jpg";
    ImageView recycled = new ImageView(activity);
    // The tag makes the view look recycled to another path; the callback still holds the first
    // path, so it must leave the drawable unset.
    recycled.setTag(Screens.folder(Screens.GALLERIES[0]) + "thumb2.jpg");
    ImageLoadCallback stale = new ImageLoadCallback(recycled, first);
    assertNotNull(ImageLoader.getInstance(activity).load(first, stale));
    stale.onImageLoaded((BitmapDrawable) ((ImageView) Screens.item(activity, 0).findViewById(R.id.thumbnail)).getDrawable());
    assertNull(recycled.getDrawable());
  }
}
