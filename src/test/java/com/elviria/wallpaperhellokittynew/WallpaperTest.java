/*
 * Tests the long-press wallpaper action: storage permission handling with and without a rationale
 * dialog, copying the photo to public Pictures under a free file name, registering it in an
 * in-memory media store and offering it through a set-as chooser. A last test covers the direct
 * WallpaperManager path, with a toast once the change broadcast arrives.
 */
package com.elviria.wallpaperhellokittynew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
  private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * JUnit creates a new instance for each test, so each test registers a fresh provider with an
   * empty paths list.
   */
  private final MediaStoreStandIn mediaStore = new MediaStoreStandIn();

  /**
   * Stand-in for the device's media store, kept in memory: Robolectric's own refuses the _data
   * column that the galleries insert.
   */
  private static final class MediaStoreStandIn extends ContentProvider {
    /**
     * The list index doubles as the row id: the path at index n belongs to the row URI ending in
     * /n.
     */
    final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
      // Assumes the query's first selection argument is the file path; a known path yields one row
      // with its id, otherwise the cursor is empty.
      if (paths.contains(args[0])) {
        cursor.addRow(new Object[] {paths.indexOf(args[0])});
      }
      return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      paths.add(values.getAsString(MediaStore.Images.Media.DATA));
      // The new row id is the path's index, so the first insert returns the row URI ending in /0.
      return ContentUris.withAppendedId(uri, paths.size() - 1);
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  @Before
  public void installMediaStore() {
    // Registering under MediaStore.AUTHORITY routes the app's media-store calls to this test's
    // provider.
    ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
  }

  private static File copy(String name) {
    // Where the app is expected to write its copies: a subfolder of the public Pictures directory.
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        "Wallpaper Hello Kitty New/" + name);
  }

  /**
   * A "set as" chooser for the MediaStore row of the copy; the copy holds the photo's bytes.
   */
  private void assertSetAs(String id, int index, String name) throws Exception {
    Intent chooser = Screens.lastStarted();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    Uri row = attach.getData();
    // The attached data must be a row of the external images table, not a file or asset URI.
    assertTrue(row.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    // The row id maps back to the recorded _data path, which must be the expected copy.
    File file = new File(mediaStore.paths.get((int) ContentUris.parseId(row)));
    assertEquals(copy(name), file);
    assertArrayEquals(Screens.asset(Screens.photoPath(id, index)), Files.readAllBytes(file.toPath()));
  }

  @Test
  public void grantedSetsThroughTheChooserUnderAFreeName() throws Exception {
    // The permission is granted in advance, so no request or rationale comes up.
    shadowOf(app).grantPermissions(STORAGE);
    for (String id : Screens.GALLERIES) {
      Activity activity = Screens.open(id);
      Screens.longPress(activity, 1, R.string.photo_context_menu_wallpaper);
      assertSetAs(id, 1, "wallpaper.jpg");
      Screens.longPress(activity, 2, R.string.photo_context_menu_wallpaper);
      // The first copy still exists, so the second set must pick wallpaper1.jpg.
      assertSetAs(id, 2, "wallpaper1.jpg");
      // Deleting both lets the next gallery start again from wallpaper.jpg; && stops at the first
      // delete that fails.
      assertTrue(copy("wallpaper.jpg").delete() && copy("wallpaper1.jpg").delete());
    }
  }

  @Test
  public void rationaleCancelEndsAndOkRequestsThenSets() throws Exception {
    // With a rationale due, the first long press shows a dialog before any permission request.
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
    for (String id : Screens.GALLERIES) {
      // Denied again each round because the previous round ends with the permission granted.
      shadowOf(app).denyPermissions(STORAGE);
      Activity activity = Screens.open(id);
      Screens.longPress(activity, 0, R.string.photo_context_menu_wallpaper);
      // Cancel must end the flow without requesting the permission.
      clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
      assertNull(shadowOf(activity).getLastRequestedPermission());

      Screens.longPress(activity, 0, R.string.photo_context_menu_wallpaper);
      AlertDialog dialog = clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
      assertFalse(dialog.isShowing());
      // OK dismisses the dialog and requests the permission with request code 2.
      assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

      shadowOf(app).grantPermissions(STORAGE);
      // The result is delivered by hand; a granted result must continue on to the set-as chooser.
      activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
      assertSetAs(id, 0, "wallpaper.jpg");
      assertTrue(copy("wallpaper.jpg").delete());
    }
  }

  private static AlertDialog clickLatestDialog(int button) {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(button).performClick();
    // Idling runs the click and dismiss work posted to the main looper before the caller checks
    // the outcome.
    shadowOf(Looper.getMainLooper()).idle();
    return dialog;
  }

  @Test
  public void deniedResultDoesNothing() throws Exception {
    for (String id : Screens.GALLERIES) {
      Activity activity = Screens.open(id);
      Screens.longPress(activity, 0, R.string.photo_context_menu_wallpaper);
      // Without a rationale, the long press requests the permission directly, with code 2.
      assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
      // Drains the intents started so far, so the null check below sees only what the denied
      // result starts.
      Screens.lastStarted();
      activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
      assertNull(Screens.lastStarted());
      assertFalse(copy("wallpaper.jpg").exists());
    }
  }

  @Test
  public void withoutAChooserAppTheWallpaperIsSetAndTheToastFollowsTheBroadcast() throws Exception {
    shadowOf(app).grantPermissions(STORAGE);
    // checkActivities(true) makes startActivity throw when no activity resolves the intent, so the
    // chooser cannot open and the app must set the wallpaper itself.
    shadowOf(app).checkActivities(true);
    for (String id : Screens.GALLERIES) {
      // Resets the toast count so each gallery is checked on its own.
      ShadowToast.reset();
      Activity activity = Screens.open(id);
      Screens.longPress(activity, 1, R.string.photo_context_menu_wallpaper);
      Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
      assertTrue(Screens.isImage(wallpaper, Screens.photoPath(id, 1)));
      // No toast yet: it must come only after ACTION_WALLPAPER_CHANGED is received.
      assertEquals(0, ShadowToast.shownToastCount());

      app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
      activity.finish();
    }
  }
}
