/*
 * Checks sharing from the long-press menu and the asset provider: the shared stream must yield the
 * photo's exact bytes, and an unknown asset name must fail.
 */
package com.elviria.wallpaperhellokittynew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

  @Test
  public void sharedStreamGivesThePhotoBytes() throws Exception {
    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    for (String id : Screens.GALLERIES) {
      Activity activity = Screens.open(id);
      Screens.longPress(activity, 2, R.string.photo_context_menu_share);
      Intent chooser = Screens.lastStarted();
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
      Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_SEND, send.getAction());
      assertEquals("image/jpeg", send.getType());
      Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
      // Both the intent and the resolver must report image/jpeg for the stream.
      assertEquals("image/jpeg", resolver.getType(stream));
      try (InputStream in = resolver.openInputStream(stream)) {
        // Entry 2 of photo_files is compared byte for byte with the stream.
        assertArrayEquals(Screens.asset(Screens.photoPath(id, 2)), in.readAllBytes());
      }
    }
  }

  @Test
  public void uriNamingNoAssetIsNotFound() {
    // The path names an asset that is not in the Gallery161318 folder, so openAssetFile's
    // FileNotFoundException must reach the caller.
    Uri missing = Uri.parse("content://com.elviria.wallpaperhellokittynew.provider.FileAssetProvider/Gallery161318/none.jpg");
    assertThrows(FileNotFoundException.class,
        () -> RuntimeEnvironment.getApplication().getContentResolver().openInputStream(missing));
  }
}
