/*
 * Shows a grid of photo thumbnails read from bundled assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as the wallpaper or to share it.
 * PhotoAdapter takes the asset file names from a string array and binds each cell through an image
 * loader. Its view holders send taps to onPhotoClick and build the context menu, using the adapter
 * position as the menu item id. Choosing the wallpaper entry stores that position in
 * pendingItemId, asks for storage write permission if needed, and then calls applyWallpaper. That
 * method either streams the asset straight into WallpaperManager or copies it to the pictures
 * folder, registers the copy with MediaStore and opens a "set as" chooser. A receiver registered
 * in onCreate and unregistered in onDestroy shows a success toast only while wallpaperPending is
 * set.
 */
package com.elviria.wallpaperhellokittynew;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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

public class Gallery161328 extends AndromoActivity implements OnPhotoClickListener{
    /**
     * Static so that the static nested view holder can read it. It decides both whether the
     * wallpaper menu entry appears and whether applyWallpaper does anything.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    /**
     * Set to 2 before a permission request, which is the value onRequestPermissionsResult matches
     * to resume the wallpaper action.
     */
    int storageRequestCode;

    PhotoAdapter adapter;

    private static boolean canShare = true;
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    /**
     * Photo index kept across the asynchronous permission request, so the result callback knows
     * which photo to apply.
     */
    private int pendingItemId;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * -1 means not yet computed. onCreate fills it only while it still holds -1.
     */
    int cachedColumnCount = -1;
    private int lastIndex = -1;
    /**
     * Set just before a direct wallpaper write and cleared on failure or after the receiver has
     * shown its toast.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    /**
     * Side length in pixels of a square thumbnail, computed in onCreate from the display width and
     * passed to the adapter.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    // Control the type of layout for the recycler. 0 linear 1 gallery
    private int layoutType = 1;

    /**
     * Open the detail view of the clicked photo.
     */
    @Override
    public final void onPhotoClick(int index) {
        // The detail activity is looked up by class name. If it cannot be found, the exception is
        // swallowed and the tap does nothing.
        try {
            Class contentClass = Class.forName("com.elviria.wallpaperhellokittynew.Gallery161328_Content");
            Intent intent = new Intent(this, contentClass);
            // An existing detail screen further up the stack is reused instead of a new one being
            // stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the adapter position, which indexes the same photo arrays
            // used here.
            intent.putExtra("index_position", index);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Static nested adapter, so it holds no reference to the activity except the click listener it
     * is given. Each position maps to one entry of the photo index array.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
		private OnPhotoClickListener clickListener;

        public PhotoAdapter(Context context, int size, OnPhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            // The photoArrayId field initializer has already run by this point, because instance
            // initializers execute before the rest of the constructor body.
            this.photoFiles = resources.getStringArray(this.photoArrayId);
            // Square edge in pixels that each holder applies to its thumbnail view.
            this.thumbnailSize = size;
            this.clickListener = clickListener;
        }

        private int thumbnailSize;

        /**
         * Holds one grid cell. Taps and context-menu creation are both routed through the cell's
         * root view.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private OnPhotoClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int thumbnailSize, OnPhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);

                // The context menu is registered only when at least one of its two entries would
                // be shown. Otherwise a long press brings up no menu.
                if (Gallery161328.canSetWallpaper || Gallery161328.canShare)
                    itemView.setOnCreateContextMenuListener(this);

                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces every thumbnail to be square at thumbnailSize by thumbnailSize
                    // pixels.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // Can be -1 (RecyclerView.NO_POSITION) if the holder is no longer bound. The
                    // value is passed on unchanged.
                    final int index = this.getAdapterPosition();
                    this.clickListener.onPhotoClick(index);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id. Group 1 is the wallpaper entry and group
                // 3 is the share entry, and onContextItemSelected reads both back.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery161328.canSetWallpaper)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);

                if (Gallery161328.canShare)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, this.thumbnailSize, this.clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // Asset path for this cell: the fixed gallery folder plus the file name at this
                // position, for example "Gallery161328/gallery_831721_714185_161328/" +
                // photoFiles[0].
                final String photoFile = "Gallery161328/gallery_831721_714185_161328/" + this.photoFiles[position];
                // The callback keeps the target view and path for a result that arrives later.
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(viewHolder.thumbnail, photoFile);
                // The tag marks the view as still waiting for this path. It is cleared only when
                // load hands back a drawable at once.
                viewHolder.thumbnail.setTag(photoFile);

                // A non-null result is shown at once. On null, the recycled view keeps whatever
                // drawable it last had until the callback is used.
                BitmapDrawable photoDrawable = this.imageLoader.load(photoFile, imageLoadCallback);
                if (photoDrawable != null) {
                    viewHolder.thumbnail.setImageDrawable(photoDrawable);

                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            // The length of the photo index array sets how many cells exist, so every bound
            // position is a valid index into photoFiles.
            return this.photoFiles.length;
        }


        /**
         * Resource id of the file-name array. It is read in the constructor.
         */
        int photoArrayId = R.array.Gallery161328_photo_index_files;
        String[] photoFiles;
        Resources resources;
    }

    /**
     * Inner class rather than static, so it can read and clear the activity's wallpaperPending
     * flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only wallpaper changes started from this screen produce the toast, and only once per
            // change.
            if (Gallery161328.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery161328.this.wallpaperPending = false;
            }
        }
    }



    /**
     * Get the asset path of a photo.
     *
     * @param index which photo
     * @return Photo asset path, or an empty string
     */
    private String getPhotoPath(int index) {
        // The empty string is the "no photo" result. Callers compare against it before using the
        // path.
        String photoPath = "";
        Resources res = getResources();
        // Reads the full-size photo array, which is separate from the index array the adapter
        // uses. The same position indexes both, and an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        String[] photos = res.getStringArray(R.array.Gallery161328_photo_files);
        if (!"".equals(photos[index])) {
            photoPath = "Gallery161328/gallery_831721_714185_161328/" + photos[index];
        }
        return photoPath;
    }

    /**
     * Apply the specified photo to the system wallpaper.
     */
    private void applyWallpaper(int index) {
        // Check whether setting wallpapers is enabled
        if (!canSetWallpaper) {
            // Returns early when the feature is off, so neither code path below runs.
            return;
        }
        // On old SDK versions the wallpaper is set directly from the asset stream.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.prefersChooser()) {
            // Reached only below API 9 (Gingerbread), and only when the fallback does not prefer a
            // chooser.
            String path = getPhotoPath(index);
            if (path != "") {
                try {
                    // Set before setStream, so the ACTION_WALLPAPER_CHANGED broadcast that follows
                    // finds the flag set and shows the toast.
                    wallpaperPending = true;
                    // try-with-resources closes the asset stream whether or not setStream throws.
                    try (InputStream inputStream = getResources().getAssets().open(path)) {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException ioe) {
                    // Cleared so that a later wallpaper change made elsewhere does not produce the
                    // success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Otherwise copy the photo to the pictures folder and let the user pick an app to set it.
            if (!canSetWallpaper) {
                return;
            }
            String path = getPhotoPath(index);
            if (path != "") {
                Uri uri = prepareWallpaperUri(index, canSetWallpaper);
                File file = new File(uri.getPath());
                Uri content = null;
                final String absPath = file.getAbsolutePath();
                // Looks for an existing MediaStore row with the same _data path, so the id can be
                // reused instead of a duplicate row being added.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID }, "_data=? ", new String[] { absPath }, null);
                if(cursor != null && cursor.moveToFirst()){
                    // Builds the content Uri from the row id. For example, id 42 gives the
                    // external images Uri with "/42" appended.
                    final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    content = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if(file.exists()){
                    // A new row is inserted only when the copied file really exists on disk.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.Media.DATA, absPath);
                    content = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                }
                // The cursor is closed on both the found and not-found paths.
                if (cursor != null) {
                    cursor.close();
                }
                if( content != null){
                    // ACTION_ATTACH_DATA asks other apps to use the image, for example as
                    // wallpaper or contact photo.
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(content, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the chosen app open the content Uri without holding storage permission
                    // itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // Chooser is started in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (final ActivityNotFoundException ex) {
                        // When nothing can handle the chooser, a fallback screen is preferred.
                        // Only when none is available is the wallpaper written directly.
                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.show(this);
                        } else {
                            // No app can handle the chooser, set the wallpaper directly from the asset stream.
                            try {
                                if (path != "") {
                                    try {
                                        // Same direct-stream path as the old-SDK branch, with the
                                        // flag set before the write and cleared on failure.
                                        wallpaperPending = true;
                                        try (InputStream inputStream = getResources().getAssets().open(path)) {
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe){
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Copy a photo to the Pictures directory. When copyToPicturesDir is set the
     * file is named "wallpaper.xyz" where "xyz" is the extension of the photo,
     * otherwise the file part of the photo's Uri is used as base. If the file
     * exists, find a new name of the form "baseN.xyz" where N is a number.
     *
     * @param index which photo
     * @return the URI for the prepared wallpaper
     */
    private Uri prepareWallpaperUri(int index, boolean copyToPicturesDir) {
        // The empty string means no photo, and null is returned.
        String photoPath = getPhotoPath(index);
        File outFile = null;
        if (photoPath == "")
            return null;

        // Parses a relative asset path. Its last segment is the bare file name, such as
        // "photo.jpg".
        Uri uri = Uri.parse(photoPath);

        if (uri == null)
            return null;

        String uriName = uri.getLastPathSegment();
        File directory = null;
        String basename = uriName;
        // e.g. "gallery_391270766.jpg" to ".jpg"
        String extension = uriName.substring(uriName.lastIndexOf("."));
        // With the flag, the name is reduced to "wallpaper" plus the extension taken from the last
        // dot. For example, "photo_12.png" becomes basename "wallpaper" and extension ".png".
        if (copyToPicturesDir) {
            if (uriName == null || "".equals(uriName)) {
                basename = "wallpaper";
                extension = ".jpg";
            }
            else {
                extension = uriName.substring(uriName.lastIndexOf("."));
                basename = "wallpaper";
            }
        } else if (uriName == null || "".equals(uriName)) {
            basename = "image";
            extension = ".jpg";
        }

        // API 8 and above use the platform's public Pictures directory. Older versions build the
        // same folder path from the external storage root.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
            directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Hello Kitty New");
        }else {
            String picturePath = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Hello Kitty New";
            directory = new File(picturePath);
        }

        // Created on first use. The result of mkdirs is not checked here.
        if(!directory.exists()){
            directory.mkdirs();
        }
        String filePath = directory.getAbsolutePath();
        if (filePath != null) {
            filePath = buildUniqueFileUri(filePath, basename, extension);
        }
        Uri tempUri = null;
        if(filePath != null){
            // Parsed back into a Uri so that getPath yields the plain filesystem path for the
            // File.
            tempUri = Uri.parse(filePath);
            if(tempUri != null){
                outFile = new File(tempUri.getPath());
            }
        }
        if(outFile != null) {
            try {
                // openFd works only for assets stored uncompressed. Otherwise it throws a
                // FileNotFoundException, which is caught below as an IOException.
                AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                copyAssetToFile(afd, outFile);
                // Asks the media scanner to index the new file so that gallery apps can see it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, tempUri));
            } catch (IOException ioe) {
                // A failed copy is deleted and reported, and tempUri is still returned.
                // applyWallpaper checks file.exists() before inserting a MediaStore row.
                ioe.printStackTrace();
                outFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return tempUri;
    }


    /**
     * Build a URI from the provided directory, basename, and extension that
     * refers to a file that does not exist yet. The file will have a name of
     * the form "basename.extension", or "basenameN.extension" if that would
     * refer to an existing file, in which case N starts at 1 and increases
     * until we don't find a file with that name.
     *
     * @return a URI to a file name that didn't exist.
     */
    private static String buildUniqueFileUri(String directory, String basename, String extension) {
        // Tries "basename.extension" first, then numbered names. If "wallpaper.jpg" and
        // "wallpaper1.jpg" both exist, the loop stops at "wallpaper2.jpg".
        String filename = basename + extension;
        File f = new File(directory, filename);
        int count = 0;
        while (f.exists()) {
            count++;
            filename = basename + count + extension;
            f = new File(directory, filename);
        }
        return "file://" + directory + File.separator + filename;
    }


    /**
     * Copies the asset in 8192-byte chunks. Any IOException is logged and rethrown, so the caller
     * can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte buffer[] = new byte[8192];
            int length;
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            // read returns -1 at end of stream. Only length bytes are written because the last
            // read can fill just part of the buffer.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        }
        finally {
            // Both streams are closed in finally, so they are released even when the copy fails.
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

    @Override
    protected String getActivityTitleForAnalytics() {
        // The same title string that onCreate puts in the toolbar.
        return getString(R.string.Gallery161328_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Class names of parent activities, read from a resource array for the base activity's
        // navigation.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Reachability is delegated to the shared static navigation helper.
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position set in onCreateContextMenu. -1 is handed to the base
        // class.
        int index = item.getItemId();
        if (index == -1)
            return super.onContextItemSelected(item);
        // Group 3 shares, group 1 sets wallpaper, group 2 is consumed without any action, and any
        // other group goes to the base class.
        switch (item.getGroupId()){
            case 3:
                if (canShare) {
                    Intent sharedIntent = null;
                    if (canShare) {
                        sharedIntent = new Intent(Intent.ACTION_SEND);
                        sharedIntent.setType("image/jpeg");
                        String path = getPhotoPath(index);
                        if(path != ""){
                            // The shared Uri is the provider authority followed by the asset path,
                            // so no copy of the file is made for sharing.
                            sharedIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.elviria.wallpaperhellokittynew.provider.FileAssetProvider" + "/" + path));
                            // Wraps the send intent in a chooser titled with the share string.
                            sharedIntent = Intent.createChooser(sharedIntent, getString(R.string.share_using));
                        } else {
                            // With an empty path no intent is started, but the break still returns
                            // true, so the item counts as handled.
                            sharedIntent = null;
                        }
                    }
                    if (sharedIntent != null) {
                        startActivity(sharedIntent);
                        return true;
                    }
                }
                break;
            case 1:
                if (canSetWallpaper) {
                    // Stored so that the rationale dialog below requests permission with the same
                    // code that onRequestPermissionsResult handles.
                    storageRequestCode = 2;
                    // Saved before any permission prompt, because the result arrives in a separate
                    // callback.
                    pendingItemId = index;
                    // In case storage permission was not given
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // True after an earlier denial, so an explanation dialog is shown before
                        // the system prompt.
                        if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                            // Explain to the user why we need to write the permission.
                            String storageCheck = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    switch (which){
                                        // Any other button dismisses the dialog without requesting
                                        // the permission.
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Runs only for the positive button. The result comes
                                            // back through onRequestPermissionsResult with code 2.
                                            ActivityCompat.requestPermissions(Gallery161328.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
                                            break;
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(storageCheck).setPositiveButton(R.string.ok, onClickListener).setNegativeButton(R.string.cancel, onClickListener).create().show();
                        } else {
                            // request the permission
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // Permission is already granted, so the wallpaper is applied without a
                        // round trip.
                        applyWallpaper(this.pendingItemId);
                    }
                }
                break;
            case 2:
                break;
            default:
                return super.onContextItemSelected(item);
        }
        // Reached after groups 1, 2 and 3, so all three count as handled even when nothing was
        // started.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int thumbnailSize;
        super.onCreate(savedInstanceState);

        // Register to find out when the wallpaper is changed
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(wallpaperChangeReceiver, filter);

        if (cachedColumnCount == -1) {
            cachedColumnCount = ColumnCountHelper.getColumnCount(this);
        }
        // Set the correct title of the activity
        setToolbarTitle(R.string.Gallery161328_activity_title);
        // Calculate the thumbnail size so that about three thumbnails fit across the screen.
        recyclerView = this.findViewById(R.id.recycler);
        if(recyclerView != null){
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Start from a third of the shorter side. On a 1000 by 1920 display this gives
            // min(333, 640) = 333, and 1000 / 333 = 3 columns.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            // Check how much the thumbnail is slicing into the screen
            if(spanCount < (double) display.getWidth() / thumbnailSize){
                // A fractional remainder adds a column. For the display above, 3 < 1000 / 333.0 =
                // 3.003, so the grid gets 4 columns.
                spanCount++;
            }
            // Width is split evenly across the columns, for example 1000 / 4 = 250 pixels, and
            // leftover pixels are dropped by the integer division.
            thumbnailSize = display.getWidth() / spanCount;
            itemSize = thumbnailSize;

            recyclerView.setHasFixedSize(true);
            // Depending on the layout type choose the type.
            switch (layoutType){
                // layoutType is 1 here, so the grid manager with spanCount columns is the one
                // used.
                case 0:
                    layoutManager =  new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            // set the lay out manager for the recycler.
            recyclerView.setLayoutManager(layoutManager);
            // The activity itself is the click listener, so taps go to onPhotoClick.
            adapter = new PhotoAdapter(this,itemSize, this);
            // Add padding between thumbnails
            if(layoutType == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            recyclerView.setAdapter(adapter);
        }
        // Load the ad banner.
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        // Ad banner is placed in the content ad container.
        AdLoader.load(this, layout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        // A delayed load fills the same container as onCreate.
        AdLoader.load(this, layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public   void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        switch (requestCode){
            case 2:
                // grantResults can be empty when the request is interrupted. The wallpaper is
                // applied only on an explicit grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    applyWallpaper(pendingItemId);
                }
                break;
            default:
                // Request codes other than 2 are handled by the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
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
        // Supplies the layout that contains the recycler and ad container looked up in onCreate.
        setContentView(R.layout.photo_index_main);
    }
}
