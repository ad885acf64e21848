package com.elviria.wallpaperhellokittynew;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the assets off the main thread and keeps them in a cache.
 */
public final class ImageLoader {
  private static ImageLoader instance;

  private final Resources resources;
  private final LruCache<String, BitmapDrawable> cache = new LruCache<>(64);
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private ImageLoader(Context context) {
    resources = context.getResources();
  }

  public static synchronized ImageLoader getInstance(Context context) {
    if (instance == null) {
      instance = new ImageLoader(context.getApplicationContext());
    }
    return instance;
  }

  /**
   * Returns the cached image at once; otherwise returns null and hands the image to the callback
   * on the main thread once it is decoded.
   */
  public BitmapDrawable load(final String assetPath, final ImageLoadCallback callback) {
    BitmapDrawable cached = cache.get(assetPath);
    if (cached != null) {
      return cached;
    }
    executor.execute(() -> {
      try (InputStream in = resources.getAssets().open(assetPath)) {
        BitmapDrawable drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
        mainHandler.post(() -> {
          cache.put(assetPath, drawable);
          callback.onImageLoaded(drawable);
        });
      } catch (IOException e) {
        e.printStackTrace();
      }
    });
    return null;
  }
}
