/*
 * Shows a grid of gallery images bundled as assets, opens a detail screen when one is tapped, and
 * offers set-as-wallpaper and share from a long-press context menu. Each context-menu item carries
 * the adapter position as its id and the action as its group id, and onContextItemSelected decodes
 * both. Setting a wallpaper first checks the external-storage write permission and saves the
 * position in selectedItemId so onRequestPermissionsResult can resume. It then copies the asset
 * into a public Pictures folder and hands a MediaStore URI to a chooser. wallpaperPending is
 * raised before a direct wallpaper write and cleared by a receiver that is registered in onCreate
 * and unregistered in onDestroy.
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

/**
 * Acts as its own OnPhotoClickListener: the adapter receives this activity, and each holder
 * forwards thumbnail taps to onPhotoClick.
 */
public class Gallery161318 extends AndromoActivity implements OnPhotoClickListener {
    /**
     * Static so the nested static ThumbnailViewHolder can read them when it decides which
     * context-menu entries to add; wallpaperEnabled is fixed once, when the class loads.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    PhotoIndexAdapter adapter;
    int cachedColumnCount = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Request code used by the rationale dialog; onContextItemSelected sets it to 2, the only code
     * onRequestPermissionsResult handles itself.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo whose wallpaper action is waiting on the permission result.
     */
    private int selectedItemId;
    private int pendingIndex = -1;
    /**
     * True only between a direct WallpaperManager write and the next wallpaper-changed broadcast,
     * so the success toast appears only for changes this screen made.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Computed in onCreate from the display size; thumbnailSize is the side of each square cell.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout and the spacing decoration; 0 or any other value selects a
     * single-column list.
     */
    private int layoutMode = 1;
    private static AndromoActivity.NavigationHelper navHelper = new AndromoActivity.NavigationHelper();

    /**
     * Two routes: on GINGERBREAD and later, or when WallpaperFallback prefers a chooser, the asset
     * is copied to shared storage and offered through an ACTION_ATTACH_DATA chooser. Otherwise the
     * asset stream is written straight to WallpaperManager. The position must index
     * Gallery161318_photo_files.
     */
    private void setAsWallpaper(int position) {
        String photoPath;
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.prefersChooser()) {
                if (wallpaperEnabled && (photoPath = getPhotoPath(position)) != "") {
                    File file = new File(copyPhotoToPictures(position, wallpaperEnabled).getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks for an existing MediaStore row for the copied file by its absolute
                    // path, so that row's content URI can be reused.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
                    Uri uri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        // Builds the row's content URI by appending its _ID; for example, id 42
                        // gives the images media URI followed by /42.
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
                    } else if (file.exists()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Grants read and write URI permission to whichever app the user picks.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent createChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start as its own task.
                        createChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(createChooser);
                            return;
                        } catch (ActivityNotFoundException e) {
                            // When nothing can handle the chooser, WallpaperFallback's own screen
                            // is used if it is available.
                            if (WallpaperFallback.isAvailable()) {
                                WallpaperFallback.show(this);
                                return;
                            }
                            // No activity can handle the chooser; set the wallpaper directly instead
                            try {
                                if (photoPath != "") {
                                    try {
                                        // Raised before the write so the WALLPAPER_CHANGED
                                        // broadcast that follows can show the success toast; it is
                                        // cleared again if the write fails.
                                        this.wallpaperPending = true;
                                        // try-with-resources closes the asset stream even when
                                        // setStream throws.
                                        try (InputStream stream = getResources().getAssets().open(photoPath)) {
                                            WallpaperManager.getInstance(this).setStream(stream);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                            }
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            // Platforms without the chooser route set the wallpaper straight from the asset, with
            // the same pending-flag handshake as above.
            String photoPath2 = getPhotoPath(position);
            if (photoPath2 == "") {
                return;
            }
            try {
                this.wallpaperPending = true;
                try (InputStream stream = getResources().getAssets().open(photoPath2)) {
                    WallpaperManager.getInstance(this).setStream(stream);
                }
                getActivityTitleForAnalytics();
            } catch (IOException e2) {
                this.wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    private Uri copyPhotoToPictures(int position, boolean wallpaper) {
        String photoPath = getPhotoPath(position);
        File file = null;
        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String lastPathSegment = photoUri.getLastPathSegment();
                String prefix = lastPathSegment;
                // The suffix is everything from the last dot, so photo.01.jpg gives .jpg.
                String suffix = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                if (wallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        prefix = "wallpaper";
                        suffix = ".jpg";
                    } else {
                        prefix = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    prefix = "image";
                    suffix = ".jpg";
                }
                // FROYO and later use the platform's public Pictures directory; earlier versions
                // build the same Pictures path by hand under external storage.
                File directory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Hello Kitty New") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Hello Kitty New");
                if (!directory.exists()) {
                    // Created on first use; later copies go into the same folder.
                    directory.mkdirs();
                }
                Uri uri = null;
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = buildUniqueFileUrl(absolutePath, prefix, suffix);
                }
                if (absolutePath != null) {
                    uri = Uri.parse(absolutePath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                }
                if (file != null) {
                    try {
                        // A failed copy is deleted and reported; the URI is still returned, and the
                        // caller offers only a file that exists.
                        copyStreamToFile(getResources().getAssets().openFd(photoPath), file);
                        // Tells the media scanner about the new file so gallery apps and the
                        // MediaStore query in setAsWallpaper can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return uri;
            }
            return null;
        }
        return null;
    }

    /**
     * Maps a grid position to its asset path by prefixing the gallery asset folder to the entry in
     * Gallery161318_photo_files; a blank entry yields an empty string instead of a path. An index
     * outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery161318_photo_files);
        if (!"".equals(photoFiles[index])) {
            return "Gallery161318/gallery_831721_714185_161318/" + photoFiles[index];
        }
        return "";
    }

    @Override
    public final void onPhotoClick(int position) {
        try {
            Class<?> cls = Class.forName("com.elviria.wallpaperhellokittynew.Gallery161318_Content");
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP reuses an existing detail activity in the stack instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return navHelper.isReachable(this, "material");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        Intent createChooser;
        int itemId = menuItem.getItemId();
        // -1 is RecyclerView's NO_POSITION, returned when the holder had no position while the
        // menu was built; such items go to the superclass.
        if (itemId == -1) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1:
                if (!wallpaperEnabled) {
                    return true;
                }
                // Saved before any permission request, so the rationale dialog and
                // onRequestPermissionsResult know the request code and which photo to set.
                this.permissionRequestCode = 2;
                this.selectedItemId = itemId;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(itemId);
                    return true;
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String message = getString(R.string.file_save_permission_request);
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // Only the positive button goes on to request the permission; any other
                            // button just closes the dialog.
                            if (which != DialogInterface.BUTTON_POSITIVE) {
                                return;
                            }
                            ActivityCompat.requestPermissions(Gallery161318.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery161318.this.permissionRequestCode);
                        }
                    };
                    new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok, onClickListener).setNegativeButton(R.string.cancel, onClickListener).create().show();
                    return true;
                } else {
                    // No rationale is needed, so the permission is requested directly; the answer
                    // arrives in onRequestPermissionsResult under code 2.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    return true;
                }
            // Group 2 is consumed without any action.
            case 2:
                return true;
            default:
                return super.onContextItemSelected(menuItem);
            case 3:
                if (!shareEnabled) {
                    return true;
                }
                if (shareEnabled) {
                    // Share sends a content URI served by FileAssetProvider, with the asset path
                    // appended, so the receiving app reads the image through that provider.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    String photoPath = getPhotoPath(itemId);
                    if (photoPath != "") {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.elviria.wallpaperhellokittynew.provider.FileAssetProvider/" + photoPath));
                        createChooser = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        createChooser = null;
                    }
                } else {
                    createChooser = null;
                }
                if (createChooser != null) {
                    startActivity(createChooser);
                    return true;
                }
                return true;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, intentFilter);
        if (this.cachedColumnCount == -1) {
            this.cachedColumnCount = ColumnCountHelper.getColumnCount(this);
        }
        setToolbarTitle(R.string.Gallery161318_activity_title);
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Sizes thumbnails to fill the screen width exactly: start from a third of the shorter
            // side, count the columns rounding up, then share the width evenly. For 1920x1080,
            // min(640, 360) = 360, 1920/360 = 5 but 5 < 5.33, so there are 6 columns of 1920/6 =
            // 320. For 1080x1920 it stays at 3 columns of 360.
            this.thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            this.columnCount = defaultDisplay.getWidth() / this.thumbnailSize;
            // Integer division rounds down; comparing against the exact quotient adds a column
            // whenever there is a remainder.
            if (this.columnCount < (double) defaultDisplay.getWidth() / this.thumbnailSize) {
                this.columnCount++;
            }
            this.thumbnailSize = defaultDisplay.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            // layoutMode starts at 1 and is not changed in this class, so the grid branch is
            // taken.
            switch (this.layoutMode) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The adapter gets this activity as its click listener, which links thumbnail taps to
            // onPhotoClick.
            this.adapter = new PhotoIndexAdapter(this, this.thumbnailSize, this);
            if (this.layoutMode == 1) {
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // Loads an ad into contentAdLayout; onDelayedAdLoad repeats the same call later.
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, the wallpaper request, is handled here. A grant resumes with the position
        // saved in selectedItemId, while a denial or an empty result does nothing.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(this.selectedItemId);
                return;
            }
            return;
        }
        // Other request codes are left to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Label reported as this screen's type.
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected void setContentView() {
        // onCreate looks up R.id.recycler and R.id.contentAdLayout in this layout and skips the
        // grid setup if the recycler is missing.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery161318_activity_title);
    }

    private static String buildUniqueFileUrl(String directory, String prefix, String suffix) {
        String filename = prefix + suffix;
        File file = new File(directory, filename);
        int count = 0;
        while (file.exists()) {
            count++;
            filename = prefix + count + suffix;
            file = new File(directory, filename);
        }
        return "file://" + directory + File.separator + filename;
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. Both streams are closed in finally
     * even when copying fails, and IOExceptions are logged and rethrown so copyPhotoToPictures can
     * delete the partial file.
     */
    private static void copyStreamToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            byte[] buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    // Closing the buffered output flushes its last partial buffer; without this
                    // the copy could end short.
                    bufferedOutputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Binds one thumbnail for each entry of Gallery161318_photo_index_files. Its positions must
     * line up with Gallery161318_photo_files, because the same position is later passed to
     * getPhotoPath for wallpaper and share.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {
        private ImageLoader bitmapCache = null;
        private OnPhotoClickListener clickListener;
        private final LayoutInflater inflater;
        String[] photoFiles;
        int photoIndexResId;
        Resources resources;
        private int thumbnailSize;

        public PhotoIndexAdapter(Context context, int thumbnailSize, OnPhotoClickListener onPhotoClickListener) {
            this.photoIndexResId = R.array.Gallery161318_photo_index_files;
            this.inflater = LayoutInflater.from(context);
            this.bitmapCache = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoIndexResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = onPhotoClickListener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, because RecyclerView adds the item view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(itemView, this.thumbnailSize, this.clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) viewHolder;
            if (thumbnailViewHolder == null || thumbnailViewHolder.thumbnail == null) {
                return;
            }
            String thumbnailPath = "Gallery161318/gallery_831721_714185_161318/" + this.photoFiles[position];
            ImageLoadCallback imageLoadCallback = new ImageLoadCallback(thumbnailViewHolder.thumbnail, thumbnailPath);
            // The view is tagged with the path it is waiting for before the load starts.
            thumbnailViewHolder.thumbnail.setTag(thumbnailPath);
            // A non-null result is shown at once and the tag cleared; otherwise the view is left
            // to imageLoadCallback, which holds both the view and the path.
            BitmapDrawable drawable = this.bitmapCache.load(thumbnailPath, imageLoadCallback);
            if (drawable != null) {
                thumbnailViewHolder.thumbnail.setImageDrawable(drawable);
                thumbnailViewHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final int getItemCount() {
            // The count comes from the thumbnail array, not from Gallery161318_photo_files.
            return this.photoFiles.length;
        }

        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private OnPhotoClickListener listener;
            ImageView thumbnail;

            public ThumbnailViewHolder(View view, int size, OnPhotoClickListener onPhotoClickListener) {
                super(view);
                this.thumbnail = null;
                this.listener = onPhotoClickListener;
                view.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its actions is
                // enabled, so a menu with no items is never built.
                if (Gallery161318.wallpaperEnabled || Gallery161318.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces each thumbnail to the square size computed in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.listener != null) {
                    // The adapter position is passed on unchanged, and it can be -1 if the holder
                    // has no position at that moment.
                    this.listener.onPhotoClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the menu item id and the action its group id (1 for
                // wallpaper, 3 for share), matching the switch in onContextItemSelected.
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery161318.wallpaperEnabled) {
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery161318.shareEnabled) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a write started by this screen raises the flag, so wallpaper changes made
            // elsewhere produce no toast.
            if (Gallery161318.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery161318.this.wallpaperPending = false;
            }
        }
    }
}
