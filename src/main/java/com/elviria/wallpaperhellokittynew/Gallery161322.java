package com.elviria.wallpaperhellokittynew;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Activity class for the photo index grid.
 */
public class Gallery161322 extends AndromoActivity implements OnPhotoClickListener {
  /**
   * Computed once when the activity is created.
   */
  int cachedColumnCount = -1;
  /**
   * Position of the photo to set as wallpaper once the permission is granted.
   */
  private int selectedPosition;
  private int lastIndex = -1;
  /**
   * The code sent when requesting a permission for the current operation.
   */
  int permissionRequestCode;
  protected RecyclerView recyclerView;
  PhotoAdapter adapter;
  protected RecyclerView.LayoutManager layoutManager;
  /**
   * Value indicating whether the user is currently waiting for the wallpaper to have been set or
   * not.
   */
  private boolean wallpaperPending = false;
  private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
  /**
   * Requested photo thumbnail size to display in the grid.
   */
  private int itemSize = 0;
  /**
   * Number of columns for grid portrait orientation.
   */
  private int columnCount = 0;
  /**
   * Layout type showing the photos in a grid.
   */
  private int layoutType = 1;

  private Uri copyPhotoToPictures(int photoIndex, boolean wallpaper) {
    // Retrieve the src path
    String src = getPhotoPath(photoIndex);

    // Compute prefix, suffix and dst path
    Uri destinationUri;
    File destination = null;
    if (src != "") {
      // Extract the path from the photo data
      Uri parsedUri = Uri.parse(src);
      if (parsedUri != null) {
        String prefix;
        String photoPath = parsedUri.getLastPathSegment();
        // Extract the extension of the photo
        String suffix = photoPath.substring(photoPath.lastIndexOf("."));
        if (wallpaper) {
          if (photoPath == null || "".equals(photoPath)) {
            // Fall back to the default values
            prefix = "wallpaper";
            suffix = ".jpg";
          } else {
            suffix = photoPath.substring(photoPath.lastIndexOf("."));
            prefix = "wallpaper";
          }
        } else {
          if (photoPath == null || "".equals(photoPath)) {
            // Fall back to the default values
            prefix = "image";
            suffix = ".jpg";
          } else {
            prefix = photoPath;
          }
        }

        File filePath;

        // FROYO is API level 8, the first level with getExternalStoragePublicDirectory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          // SDK version 8 and above can access the system pictures directory
          filePath =
              new File(
                  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                  File.separator + "Wallpaper Hello Kitty New");
        } else {
          // Below SDK version 8, construct the path to the Pictures directory manually
          filePath =
              new File(
                  Environment.getExternalStorageDirectory()
                      + File.separator
                      + "Pictures"
                      + File.separator
                      + "Wallpaper Hello Kitty New");
        }
        // Make sure the directory exists
        if (!filePath.exists()) {
          filePath.mkdirs();
        }
        // Get the absolute path of filePath
        String path = filePath.getAbsolutePath();

        // Get the unique path for the photo
        if (path != null) {
          String tmp = uniqueFileUri(path, prefix, suffix);
          if (tmp != null) {
            destinationUri = Uri.parse(tmp);
            if (destinationUri != null) {
              destination = (new File(destinationUri.getPath()));
            }
          } else {
            destinationUri = null;
          }
        } else {
          destinationUri = null;
        }

        if (destination != null) {
          try {
            // AssetManager.openFd works only for assets stored uncompressed in the APK; for others
            // it throws. A failed copy is deleted and reported, and the destination URI is still
            // returned; setAsWallpaper offers only a file that exists.
            copyAsset(getResources().getAssets().openFd(src), destination);
            // The media scanner runs asynchronously, so the MediaStore lookup in setAsWallpaper
            // can run before the new file is indexed. That case is handled by the insert fallback
            // there.
            sendBroadcast(
                new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    destinationUri));

          } catch (IOException e){
            e.printStackTrace();
            destination.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }

        }
        return destinationUri;
      }
    }
    return null;
  }

  private static String uniqueFileUri(String path, String prefix, String suffix) {

    int index = 0;
    String filename = prefix + suffix;
    File file = new File(path, filename);
    while (file.exists()) {
      index++;
      filename = prefix + index + suffix;
      file = new File(path, filename);
    }
    return "file://" + path + File.separator + filename;
  }

  /**
   * Copies in 8192-byte chunks and closes both streams in the finally block. An IOException is
   * logged and rethrown to the caller.
   */
  private static void copyAsset(AssetFileDescriptor srcFd, File dst) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      in = new BufferedInputStream(srcFd.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(dst));

      // Copy the data.
      int read;
      byte[] data = new byte[8192];
      // read returns -1 at end of stream. Only the bytes actually read are written, since the last
      // chunk is usually partial.
      while ((read = in.read(data)) != -1) {
        out.write(data, 0, read);
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      throw ioe;
    } finally {
      // Close the streams.
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException ioe) {
        ioe.printStackTrace();
        throw ioe;
      }
    }
  }

  /**
   * Maps a grid position to the asset path of the full-size photo. An index outside the
   * photo_files array throws ArrayIndexOutOfBoundsException.
   */
  private String getPhotoPath(int photoIndex) {
    String photoPath;
    String[] photos = getResources().getStringArray(R.array.Gallery161322_photo_files);
    photoPath = photos[photoIndex];
    // Retrieve the path of the photo
    if (!"".equals(photoPath)) {
      photoPath = "Gallery161322/gallery_831721_714185_161322/" + photoPath;
    } else {
      // The literal "", which the callers compare with by reference.
      photoPath = "";
    }
    return photoPath;
  }

  private static boolean canShare = true;

  /**
   * The value is inverted from the feature flag and is evaluated once, when the class is
   * initialised. It then stays fixed for the life of the process and controls both the menu entry
   * and the handler.
   */
  private static boolean wallpaperEnabled = FeatureFlags.isWallpaperDisabled() == false;

  private void setAsWallpaper(int selectedPosition) {
    // Only set wallpaper if the wallpaper feature is active
    if (!wallpaperEnabled) {
      return;
    }

    // On SDK 9 and above, or when the fallback is supported, the wallpaper is offered through a
    // "set as" chooser. Otherwise the asset is written to the wallpaper directly.
    if (Build.VERSION.SDK_INT >= 9 || WallpaperFallback.prefersChooser()) {
      if (!wallpaperEnabled) {
        return;
      }
      String photoPath = getPhotoPath(selectedPosition);
      if (photoPath != "") {
        // wallpaperEnabled is always true at this point, so the copy is named with the "wallpaper"
        // prefix.
        Uri finalUri = copyPhotoToPictures(selectedPosition, wallpaperEnabled);

        File f = new File(finalUri.getPath());
        String filePath = f.getAbsolutePath();

        ContentResolver resolver = getContentResolver();
        Uri uri = null;
        Cursor cursor =
            resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {filePath},
                null);
        if (cursor != null && cursor.moveToFirst()) {
          int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
          int id = cursor.getInt(idIndex);
          // For example, a row with _ID 42 becomes the EXTERNAL_CONTENT_URI with "/42" appended.
          uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
          // A new MediaStore row is created only when the copied file actually exists on disk.
          if (f.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          }
        }
        if (cursor != null) {
          cursor.close();
        }
        if (uri != null) {
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(uri, "image/*");
          intent.putExtra("mimeType", "image/*");
          // The grant flags let whichever app the user picks open the MediaStore URI.
          intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
          Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getActivityTitleForAnalytics();
          try {
            startActivity(chooserIntent);
          } catch (ActivityNotFoundException e) {
            if (WallpaperFallback.isAvailable()) {
              WallpaperFallback.show(this);
            } else {
              try {
                if (photoPath != "") {
                  try {
                    // The flag is raised before setStream so that the ACTION_WALLPAPER_CHANGED
                    // broadcast that follows shows the success toast. It is lowered again if
                    // opening the asset fails.
                    wallpaperPending = true;
                    try (InputStream stream = getResources().getAssets().open(photoPath)) {
                      WallpaperManager manager = WallpaperManager.getInstance(Gallery161322.this);
                      manager.setStream(stream);
                    }
                    getActivityTitleForAnalytics();
                  } catch (IOException ioe) {
                    wallpaperPending = false;
                    Toast toast =
                        Toast.makeText(
                            Gallery161322.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                    toast.show();
                  }
                }
              } catch (NullPointerException e1) {
              }
            }
          }
        }
      }
    } else {
      String photoPath = getPhotoPath(selectedPosition);
      if (photoPath != "") {
        try {
          wallpaperPending = true;
          try (InputStream stream = getResources().getAssets().open(photoPath)) {
            WallpaperManager manager = WallpaperManager.getInstance(Gallery161322.this);
            manager.setStream(stream);
          }
          getActivityTitleForAnalytics();
        } catch (IOException ioe) {
          wallpaperPending = false;
          Toast toast =
              Toast.makeText(Gallery161322.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
          toast.show();
        }
      }
    }
  }

  /**
   * The receiver toasts only for changes this activity started. It then clears the flag, so
   * wallpaper changes made elsewhere stay silent.
   */
  private final class WallpaperChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast toast =
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
        toast.show();
        wallpaperPending = false;
      }
    }
  }

  /**
   * Compatibility helper object.
   */
  private static AndromoActivity.NavigationHelper parentHelper = new AndromoActivity.NavigationHelper();

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery161322_activity_title);
  }

  /**
   * Returns whether Up navigation is enabled through the action bar.
   */
  @Override
  protected boolean isParentReachable() {
    return parentHelper.isReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public final void onPhotoClick(int index) {
    // Start the detail activity for the selected photo.
    Intent intent;
    try {
      // The detail activity is looked up by name. If the class is missing, the
      // ClassNotFoundException is swallowed and a tap does nothing.
      Class<?> contentClass = Class.forName("com.elviria.wallpaperhellokittynew.Gallery161322_Content");
      intent = new Intent(this, contentClass);
      // CLEAR_TOP reuses an existing detail activity in the task instead of stacking another one
      // on top.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", index);
      ActivityLauncher.start(this, intent);
    } catch (ClassNotFoundException e) {
    }
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Register a receiver to monitor if the wallpaper is changed.
    final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registration here is paired with unregisterReceiver in onDestroy. Moving either call means
    // moving the other, since unregistering a receiver that is not registered throws
    // IllegalArgumentException.
    registerReceiver(wallpaperChangeReceiver, filter);

    // Computed once per activity instance; later calls to onCreate on the same instance keep the
    // first value.
    if (cachedColumnCount == -1) {
      cachedColumnCount = ColumnCountHelper.getColumnCount(this);
    }

    setToolbarTitle(R.string.Gallery161322_activity_title);

    recyclerView = findViewById(R.id.recycler);

    if (recyclerView != null) {

      final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

      final Display display = wm.getDefaultDisplay();

      // Use a third of the smallest screen dimension to size the thumbnails.
      itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

      // Check that the column divide itemSize
      columnCount = display.getWidth() / itemSize;
      // Worked example: a 1080x1920 portrait display gives itemSize min(360, 640) = 360 and 1080 /
      // 360 = 3 exact columns. A 1920x1080 landscape display gives itemSize 360 and 1920 / 360 =
      // 5.33, so the column count is rounded up to 6. The size is then recomputed as 1920 / 6 =
      // 320, so the columns fill the full width.
      if (columnCount < (double) display.getWidth() / itemSize) {
        columnCount++;
      }

      // Recompute the itemSize based on the number of columns.
      itemSize = display.getWidth() / columnCount;

      // Use this setting to improve performance. This is used if changes in the contents of a
      // RecyclerView do not change the layout size of the RecyclerView.
      recyclerView.setHasFixedSize(true);

      // Layout type 1 gives a grid with columnCount columns. Type 0 and any other value give a
      // single-column list, and spacing is added only for the grid.
      switch (layoutType) {
        case 0:
          // Use the LinearLayoutManager.
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          // Use the GridLayoutManager.
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        default:
          // Use the LinearLayoutManager.
          layoutManager = new LinearLayoutManager(this);
      }

      recyclerView.setLayoutManager(layoutManager);

      // Specify the adapter for the recycler.
      adapter = new PhotoAdapter(this, itemSize, this);

      // Check if we have a grid layout.
      if (layoutType == 1) {
        // Apply the spacing between thumbnails if we have a grid layout.
        final float spacing = 4;
        // Add a divider between the images: left, top, right, and bottom.
        recyclerView.addItemDecoration(
            new GridSpacingDecoration(Gallery161322.this, spacing));
      }

      // Set it as the recycler's adapter.
      recyclerView.setAdapter(adapter);
    }

    // Require only one banner ad.
    AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  /**
   * The menu item id carries the adapter position and the group id selects the action: 1 for
   * wallpaper, 3 for share. A position of -1 is RecyclerView.NO_POSITION, and such items are left
   * to the superclass.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int position = item.getItemId();
    if (position == -1) {
      return super.onContextItemSelected(item);
    }
    switch (item.getGroupId()) {
      case 1:
        if (wallpaperEnabled) {
          // Request code 2 must match the check in onRequestPermissionsResult. The position is
          // stored because the permission result arrives later, in a separate callback.
          permissionRequestCode = 2;
          selectedPosition = position;
          if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
              != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              // The dialog explaining the permission needed will provide a way to make the request.
              final String dialogMessage = getString(R.string.file_save_permission_request);

              final DialogInterface.OnClickListener onClickListener =
                  new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                      switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                          {
                            // Request the permission using the activity compat helper making sure to
                            // provide the right request code that will be passed to the
                            // onRequestPermissionsResult callback routine.
                            ActivityCompat.requestPermissions(
                                Gallery161322.this,
                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionRequestCode);
                            break;
                          }
                      }
                    }
                  };
              AlertDialog.Builder alertDialogBuilder =
                  new AlertDialog.Builder(this)
                      .setMessage(dialogMessage)
                      .setPositiveButton(R.string.ok, onClickListener)
                      .setNegativeButton(R.string.cancel, onClickListener);
              AlertDialog alertDialog = alertDialogBuilder.create();
              alertDialog.show();
              // The permission is requested only if the user taps OK in the rationale dialog.
              // Cancel ends the operation without setting the wallpaper.
              return true;
            }
            // Make a request without explanation.
            ActivityCompat.requestPermissions(
                this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            // This result handling will continue asynchronously in the
            // onRequestPermissionsResult(int, String[], int[]) callback method.
            return true;
          }
          // The permission is already granted, so the wallpaper is set straight away.
          setAsWallpaper(selectedPosition);
        }
        break;
      // No menu entry is ever added with group 2, so this case is never reached from the menu
      // built here.
      case 2:
        break;
      case 3:
        // Check if the app can share files.
        if (canShare) {
          Intent shareIntent = null;
          if (canShare) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // The share type is always image/jpeg, whatever the asset's real extension.
            sendIntent.setType("image/jpeg");

            // Retrieve the path of the photo
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
              // The authority of the asset file provider must be the same applicationid declared in
              // the manifest.
              sendIntent.putExtra(
                  Intent.EXTRA_STREAM,
                  Uri.parse("content://com.elviria.wallpaperhellokittynew.provider.FileAssetProvider/"
                      + photoPath));
              shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
            }
          }
          if (shareIntent != null) {
            startActivity(shareIntent);
            return true;
          }
        }
        break;
      default:
        return super.onContextItemSelected(item);
    }
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Results for any other request code are passed to the superclass untouched.
    if (requestCode != 2) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    // Set the wallpaper once the storage permission has been granted.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      // Only the first result is checked because exactly one permission is requested. An empty
      // result array means no grant, so nothing is done.
      setAsWallpaper(selectedPosition);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_index_main);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Unregister the wallpaper change receiver.
    unregisterReceiver(wallpaperChangeReceiver);
  }

  public static final class PhotoAdapter extends RecyclerView.Adapter {
    String[] photoNames;
    int photoIndexArrayId = R.array.Gallery161322_photo_index_files;

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private OnPhotoClickListener listener;

      public PhotoViewHolder(
          View itemView, int size, OnPhotoClickListener clickListener) {
        super(itemView);
        listener = clickListener;

        // Register the view holder to receive click events.
        itemView.setOnClickListener(this);
        // Register the view holder to receive long click events to display the context menu.
        if (wallpaperEnabled || canShare) {
          itemView.setOnCreateContextMenuListener(this);
        }
        thumbnail = itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Thumbnails are square, with the side set to the size computed in onCreate.
          LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
          thumbnail.setLayoutParams(lp);
        }
      }

      @Override
      public final void onClick(View v) {
        // Check that the listener is not null.
        if (listener != null) {
          // getAdapterPosition can return -1 while a layout is pending. That value is passed on to
          // onPhotoClick unchanged.
          int position = getAdapterPosition();
          listener.onPhotoClick(position);
        }
      }

      @Override
      public final void onCreateContextMenu(
          ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The position becomes the menu item id. A value of -1 is filtered out in
        // onContextItemSelected.
        int position = getAdapterPosition();

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }
    }

    // Store the context.
    private final LayoutInflater inflater;
    private int thumbnailSize;
    private ImageLoader imageLoader = null;
    private OnPhotoClickListener clickListener;
    Resources resources;

    public PhotoAdapter(
        Context context, int size, OnPhotoClickListener clickListener) {
      inflater = LayoutInflater.from(context);
      imageLoader = ImageLoader.getInstance(context);
      resources = context.getResources();
      // Thumbnails come from the photo_index_files array, while getPhotoPath reads photo_files.
      // The two arrays must list the same photos in the same order, because an adapter position is
      // used as an index into both.
      photoNames = resources.getStringArray(photoIndexArrayId);
      thumbnailSize = size;

      this.clickListener = clickListener;
    }

    @Override
    public final int getItemCount() {
      return photoNames.length;
    }

    @Override
    public final void onBindViewHolder(
        RecyclerView.ViewHolder holder, int position) {
      PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

      if (photoHolder != null && photoHolder.thumbnail != null) {
        // Build the asset path of the thumbnail for this position.
        String thumbnailAssetFile = "Gallery161322/gallery_831721_714185_161322/" + photoNames[position];

        // Create a callback that will attempt to fit the loaded image into the image view.
        ImageLoadCallback loadCallback =
            new ImageLoadCallback(photoHolder.thumbnail, thumbnailAssetFile);
        // Attempt to load the thumbnail onto the image view.
        photoHolder.thumbnail.setTag(thumbnailAssetFile);
        BitmapDrawable result = imageLoader.load(thumbnailAssetFile, loadCallback);
        // Use the image drawable if the image was already loaded.
        if (result != null) {
          photoHolder.thumbnail.setImageDrawable(result);
          // The image was available at once, so no pending load is recorded for this view.
          photoHolder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
        ViewGroup parent, int viewType) {
      View itemView =
          LayoutInflater.from(parent.getContext())
              .inflate(R.layout.index_grid_entry, parent, false);

      return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
    }
  }
}
