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
import java.io.OutputStream;

/**
 * Displays the gallery's photos as a grid of thumbnails, with context menu 
 * options to set a photo as wallpaper or to share it.
 */
public class Gallery161329 extends AndromoActivity implements OnPhotoClickListener {
    
    /**
     * Adapter that supplies the thumbnail views for the photo index.
     */
    public static final class PhotoAdapter 
            extends RecyclerView.Adapter {
        
        /**
         * Simple click handler and ViewHolder pattern combined. 
         */
        public static final class PhotoViewHolder 
                extends RecyclerView.ViewHolder 
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            
            /** Reference to the thumbnail ImageView. */
            ImageView thumbnail = null;
            
            private OnPhotoClickListener clickListener;
            
            public PhotoViewHolder(View itemView, int thumbnailWidth, 
                    OnPhotoClickListener listener) {
                
                super(itemView);

                // Set the click listeners
                this.clickListener = listener;
                itemView.setOnClickListener(this);

                // If any of the context menu option are enabled, add the context 
                // menu listener.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                // Get a reference to the thumbnail ImageView.
                thumbnail = itemView.findViewById(R.id.thumbnail);

                // Set the size of the thumbnail ImageView to match the thumbnail size.
                if (thumbnail != null) {
                    // Width and height are equal, so each cell is square at the size computed in
                    // onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailWidth, thumbnailWidth));
                }
            }

            /**
             * Handle clicks by dispatching them to the click listener.
             */
            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // This can be -1 (NO_POSITION) while the adapter is updating, and it is passed
                    // on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }
            
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo) {
                
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The item id carries the adapter position and the group id selects the
                    // action. onContextItemSelected reads them back the same way.
                    menu.add(WALLPAPER_MENU_GROUP_ID, position, 0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(SHARE_MENU_GROUP_ID, position, 0,
                            R.string.photo_context_menu_share);
                }
            }
            
        }

        /** Used for loading thumbnail images. */
        private ImageLoader imageLoader = null;
        
        /** Used to inflate view objects to populate the adapter. */
        private final LayoutInflater inflater;
        
        /** Provides access to the assets and resources file for this app. */
        Resources resources;
        
        /** Resource ID of the array of image files used by this content. */
        int photoArrayId = R.array.Gallery161329_photo_index_files;
        
        // Keep local copies of the index data arrays.
        String[] photoFiles;
        
        private int thumbnailWidth;
        private OnPhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailWidth, 
                OnPhotoClickListener listener) {
            
            //Cache the LayoutInflate to avoid asking for a new one each time.
            inflater = LayoutInflater.from(context);

            // Get the ImageLoader used for the thumbnail images.
            imageLoader = ImageLoader.getInstance(context);

            resources = context.getResources();

            // Load photo filenames from resources file.
            photoFiles = resources.getStringArray(photoArrayId);
            
            this.thumbnailWidth = thumbnailWidth;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            // An empty photo array gives an empty grid.
            return photoFiles.length;
        }
        
        @Override
        public final void onBindViewHolder(
                RecyclerView.ViewHolder holder, int position) {
            
            // onCreateViewHolder only ever creates PhotoViewHolder, so this cast holds.
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {

                // Build the path to the thumbnail
                String thumbnailPath = "Gallery161329/gallery_831721_714185_161329/" 
                        + photoFiles[position];

                // Create a new ImageLoader callback handler. 
                ImageLoadCallback imageLoadCallback = 
                        new ImageLoadCallback(photoViewHolder.thumbnail, 
                                thumbnailPath);
                
                // Add the thumbnailPath String to the thumbnail's ImageView 
                // tag, so we can match it in the callback handler.
                photoViewHolder.thumbnail.setTag(thumbnailPath);

                // Attempt to load the thumbnail.
                BitmapDrawable thumbnailImage = imageLoader.load(thumbnailPath, 
                        imageLoadCallback);
                // A non-null result means the image was ready at once, so the tag is no longer
                // needed. A null result leaves the tag in place until the callback runs, and a
                // recycled holder will have been tagged with a different path by then.
                if (thumbnailImage != null) {
                    photoViewHolder.thumbnail.setImageDrawable(thumbnailImage);
                    // Delete the tag, since it's no longer needed.
                    photoViewHolder.thumbnail.setTag(null);
                }

            }

        }
        
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            
            // Passing the parent with attachToRoot false applies the XML layout params without
            // attaching the view, since RecyclerView attaches it itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, thumbnailWidth, clickListener);
        }
        
    }
    
    /**
     * This class handles incoming broadcasts of the WALLPAPER_CHANGED Intent  
     * and displays a Toast notification when the wallpaper has been set.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // If the wallpaper was changed within the activity, display a 
            // notification to the user that the wallpaper was set.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, 
                        Toast.LENGTH_LONG).show();
                // Clearing the flag limits the toast to the first broadcast after an in-app set.
                // Wallpaper changes made elsewhere, and changes made through the chooser path
                // (which never sets the flag), show nothing.
                wallpaperPending = false;
            }
        }
        
    }
    
    /**
     * Static flags are computed once per process and shared by every instance and by the nested
     * holder class.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static AndromoActivity.NavigationHelper navigationHelper = 
            new AndromoActivity.NavigationHelper();
    
    /** Grid display mode of the index. */
    private final static int COL_DISPLAY_MODE_GRID_LAYOUT = 1;

    /** Request code used when asking for the storage permission. */
    private static final int REQUEST_CODE_SET_WALLPAPER = 2;

    int cachedColumnCount = -1;
    
    private int lastSelectedIndex = -1;
    private int pendingPosition;
    int pendingRequestCode;

    protected RecyclerView.LayoutManager layoutManager;

    protected RecyclerView recyclerView;

    private boolean wallpaperPending = false;

    /**
     * Used for the context menu.
     */
    private static final int WALLPAPER_MENU_GROUP_ID = Menu.FIRST;
    private static final int DOWNLOAD_MENU_GROUP_ID = Menu.FIRST + 1;
    private static final int SHARE_MENU_GROUP_ID = Menu.FIRST + 2;

    private int thumbnailSize = 0;
    private int columnCount = 0;
    
    private int layoutMode = COL_DISPLAY_MODE_GRID_LAYOUT;
    
    protected PhotoAdapter photoAdapter;
    
    /** Receiver for the WALLPAPER_CHANGED Intent. */
    private final BroadcastReceiver wallpaperReceiver  = new WallpaperChangeReceiver();

    /**
     * Writes the specified image to the system's public shared Pictures folder 
     * and asks the media scanner to add it.
     * 
     * On Android versions prior to 2.2 (Froyo), the Picture directory path is 
     * obtained by calling Environment.getExternalStorageDirectory().  On 
     * Froyo and later, we call Environment.getExternalStoragePublicDirectory() 
     * to obtain this path.
     * 
     * @param index The index position of the image.
     * @param isWallpaper Indicates whether or not the image being exported is 
     *        going to be used as a wallpaper.
     * 
     * @return A Uri to the exported image or null if the image has no path.
     */
    private Uri exportPhotoToStorage(int index, boolean isWallpaper) {
        
        String sourceFileName = "";
        Uri destinationUri = null;
        File destinationFile = null;
        AssetFileDescriptor sourceFile = null;
        
        // Build the full asset path and filename of the source image file.
        sourceFileName = getPhotoPath(index);
        
        // Attempt to open an output stream.
        if (sourceFileName != "") {

            // Create a Uri from the source filename String.
            Uri sourceUri = Uri.parse(sourceFileName);

            if (sourceUri != null) {

                // Get the filename of the image from the Uri.
                String filename = sourceUri.getLastPathSegment();

                // Get the filename extension for the image from the Uri.
                String fileExt = filename.substring(filename.lastIndexOf("."));
                
                /*
                 * If this photo is going to be used as wallpaper, export it 
                 * using the base filename "wallpaper" instead of the original 
                 * filename.
                 */
                if (isWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        // The original extension is kept. For example, "kitty.png" is exported as
                        // "wallpaper.png", or as "wallpaper1.png" if that name is taken, so each
                        // set creates a new file.
                        fileExt = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    // Fall back to a default filename.
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        fileExt = ".jpg";
                    }
                }
                
                // Get the path to the public Pictures folder.
                File publicDir;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // For devices running Android 2.2 (Froyo) or later, use 
                    // the newer getExternalStoragePublicDirectory method.
                    publicDir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), 
                                    File.separator + "Wallpaper Hello Kitty New");
                } else {
                    // For devices running Android versions older than Froyo, 
                    // use getExternalStorageDirectory and build the rest of the 
                    // path manually.
                    publicDir = new File(Environment.getExternalStorageDirectory() 
                            + File.separator + "Pictures" 
                            + File.separator + "Wallpaper Hello Kitty New");
                }

                // Create the folder if it does not exist yet.
                if (!publicDir.exists()) {
                    // If the folder cannot be created, the later copy fails with an IOException
                    // instead of failing here.
                    publicDir.mkdirs();
                }

                // Use the public path, filename (w/o extension), and file 
                // extension to build a unique filename and Uri for this 
                // photo.
                String uniqueFileUrl = publicDir.getAbsolutePath();
                if (uniqueFileUrl != null) {
                    uniqueFileUrl = uniqueFileUrl(uniqueFileUrl, 
                            filename, fileExt);
                }
                
                if (uniqueFileUrl != null) {
                    destinationUri = Uri.parse(uniqueFileUrl);
                    if (destinationUri != null) {
                        destinationFile = new File(destinationUri.getPath());
                    }
                }

            }
        }

        // Copy the photo from the assets directory to the public Pictures directory.
        if (destinationFile != null) {
            try {
                // openFd only works for assets stored uncompressed in the APK. A compressed asset
                // makes it throw FileNotFoundException, which the catch below handles like any
                // other IOException.
                sourceFile = getResources().getAssets().openFd(sourceFileName);
                copyAssetStream(sourceFile, destinationFile);
                // Tell the media scanner about the new file so that it is 
                // immediately available to the user. 
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, 
                        destinationUri));
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is deleted, so that applyWallpaper does not offer it.
                destinationFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, 
                        Toast.LENGTH_LONG).show();
            }
        }

        // The Uri is returned even when the copy threw. It is null only when no destination could
        // be built, so callers check the file itself.
        return destinationUri;
                
    }
    
    /**
     * Generate a unique url for a new file.  This method will append an 
     * incrementing number to the filename it is passed until it finds one 
     * that is not already used in the given directory.  If the specified 
     * filename is not currently in use in the specified directory, it will be 
     * returned without modification.
     */
    private static String uniqueFileUrl(String filePath, String fileName, 
            String fileExt) {
            
        // With wallpaper.jpg and wallpaper1.jpg already present, the loop tries wallpaper.jpg,
        // then wallpaper1.jpg, then wallpaper2.jpg, and returns the last one.
        int index = 0;

        File outputFile;
        String targetFilename = fileName + fileExt;
        
        outputFile = new File(filePath, targetFilename);
        while (outputFile.exists()) {
            index++;
            targetFilename = fileName + index + fileExt;
            // Must create a new File obj w/each iteration to avoid exists() 
            // always returning true.
            outputFile = new File(filePath, targetFilename);
        }
        
        return "file://" + filePath + File.separator + targetFilename;
    }

    /**
     * Utility method for copying an image from the apk's asset directory to the 
     * devices public image file directory.
     */
    private static void copyAssetStream(AssetFileDescriptor sourceFile,
            File destinationFile) throws IOException {
        
        InputStream in = null;
        OutputStream out = null;
        try {

            // Create the input and output streams using an 8K buffer size.
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(sourceFile.createInputStream());
            // This creates the file. Its name came from uniqueFileUrl, so it did not exist when
            // the name was chosen.
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));

            // Read from the input stream and write to the output stream until 
            // the end of the input stream has been reached.
            for (int len = 0; (len = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown after logging so that exportPhotoToStorage skips the media
            // scanner broadcast.
            throw e;
        } finally {
            try {
                // Close the streams
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
        
    }

    /**
     * Builds the asset path of the photo at the given index position, or 
     * returns an empty String if the photo has no file name.
     */
    private String getPhotoPath(int index) {
        
        String sourceFile = "";

        // Get the name of the photo file at this index.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery161329_photo_files);
        // The index is an adapter position over Gallery161329_photo_index_files, but it is looked
        // up here in Gallery161329_photo_files. Both arrays must list the same photos in the same
        // order, and an index outside this array throws ArrayIndexOutOfBoundsException.
        if (!"".equals(photoFiles[index])) {
            sourceFile = "Gallery161329/gallery_831721_714185_161329/" 
                    + photoFiles[index];
        }
        
        return sourceFile;
    }

    /**
     * Sets the specified photo as wallpaper.  The file is first exported to 
     * the devices storage card using the filename "wallpaper.***" then it is 
     * added to the MediaStore and sent to the applications ACTION_ATTACH_DATA 
     * intent, using the systems chooses application selection dialog.  This 
     * allows the user to choose which application they wish to use to set the 
     * wallpaper for the device.
     * 
     * If no compatible application is found on this device, this method will 
     * attempt to set the wallpaper from the photo asset.
     * 
     * @param index The photo's position in the index.
     */
    private void applyWallpaper(int index) {
        
        if (!wallpaperEnabled) return;

        String sourceFilePath = "";
        // The asset is streamed straight into WallpaperManager only below API 9 and only when the
        // fallback does not prefer the chooser. Every other case goes through export and the
        // ACTION_ATTACH_DATA chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && 
                !WallpaperFallback.prefersChooser()) {
            /*
             * On Android versions prior to Gingerbread, use the WallpaperManager
             * to set the wallpaper directly from the app's assets.
             */
            sourceFilePath = getPhotoPath(index);
            if (sourceFilePath != "") {

                try {

                    // Set the flag to tell the BroadcastReceiver to display 
                    // a "Wallpaper Changed" message.
                    wallpaperPending = true;
                    
                    // The flag is set before the stream is opened so that the WALLPAPER_CHANGED
                    // broadcast caused by setStream finds it true. Any IOException from open or
                    // setStream resets it in the catch.
                    try (InputStream ims = getResources().getAssets().open(sourceFilePath)) {
                        WallpaperManager.getInstance(this).setStream(ims);
                    }

                    getActivityTitleForAnalytics();
                    
                } catch (IOException e) {
                    // Set the flag to tell the BroadcastReceiver to not display 
                    // the default "Wallpaper Changed" message.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, 
                            Toast.LENGTH_LONG).show();
                    return;
                }

            }
        } else if (wallpaperEnabled) {
            /*
             * Otherwise, first export the image to the devices storage card 
             * in the public Pictures directory.  Then add its Uri to the 
             * MediaStore and pass it to the Android ACTION_ATTACH_DATA intent.
             */
            sourceFilePath = getPhotoPath(index);
            if (sourceFilePath != "") {

                // Export the wallpaper image to the public Pictures directory on 
                // the device's external storage card.
                Uri imageUri = exportPhotoToStorage(index, wallpaperEnabled);
                File outputFile = new File(imageUri.getPath());
                String filePath = outputFile.getAbsolutePath();

                // Get a Uri for the exported image using the MediaStore, adding 
                // the image to the MediaStore if it exists but is not there yet.
                Uri imageMediaStoreUri = null;
                // The lookup matches on the DATA column so that an existing MediaStore row for
                // this exact file path is reused instead of inserted twice.
                Cursor imageCursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
                        new String[] { MediaStore.Images.Media._ID }, 
                        MediaStore.Images.Media.DATA + "="
                        + "? ",
                        new String[] { filePath }, null);
                
                if (imageCursor != null && imageCursor.moveToFirst()) {
                    int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    imageMediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (outputFile.exists()) {
                    ContentValues imageValues = new ContentValues();
                    imageValues.put(MediaStore.MediaColumns.DATA, filePath);
                    imageMediaStoreUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageValues);
                }
                if (imageCursor != null) {
                    imageCursor.close();
                }

                if (imageMediaStoreUri != null) {
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    
                    intent.setDataAndType(imageMediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The chooser target receives a content Uri, so it needs these grants to open
                    // the image.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, 
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app run in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    
                    getActivityTitleForAnalytics();
                    
                    // Attempt to set the wallpaper, but catch the 
                    // ActivityNotFoundException and attempt to set the 
                    // wallpaper directly if there is no available app 
                    // to handle the intent.
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // When no app handles ACTION_ATTACH_DATA, the fallback alternative is
                        // tried before streaming the asset directly.
                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.show(this);
                        } else {
                            try {

                                // Set the flag to tell the BroadcastReceiver to display 
                                // a "Wallpaper Changed" message.
                                wallpaperPending = true;

                                try (InputStream ims = getResources().getAssets().open(sourceFilePath)) {
                                    WallpaperManager.getInstance(this).setStream(ims);
                                }

                                getActivityTitleForAnalytics();
                                
                            } catch (IOException ioe) {
                                // Set the flag to tell the BroadcastReceiver to not display 
                                // the default "Wallpaper Changed" message.
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, 
                                        Toast.LENGTH_LONG).show();
                                return;
                            } catch (NullPointerException npe) {
                                // Silence the error and do nothing.
                            }
                        }
                    }

                }

            }

        }

    }

    /**
     * Opens the detail view for the photo at the given index position.
     */
    @Override
    public final void onPhotoClick(int position) {
        try {
            Class<?> contentClass = Class.forName("com.elviria.wallpaperhellokittynew.Gallery161329_Content");
            Intent intent = new Intent(this, contentClass);
            // If the detail activity is already in the task, the activities above it are cleared
            // instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The extra key is a plain string, and the detail activity must read the same key.
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
            // The detail activity is not available; ignore the click.
        }
    }

    /* (non-Javadoc)
     * Returns the title of this activity for analytics. 
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery161329_activity_title);
    }

    /* (non-Javadoc)
     * Returns the type of this activity for analytics.
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }
    
    /**
     * Returns false, so that no custom window color is handled.
     */
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Get the list of parent classes for this activity from the resources.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * This index is not a detail activity.
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }
    
    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }
    
    /* (non-Javadoc)
     * Returns the state of the toolbar feature.
     */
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

        final int itemId = item.getItemId();
        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder is not bound to
        // a position. Such items go to super so that -1 is never used as a photo index.
        if (itemId == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
        case WALLPAPER_MENU_GROUP_ID:
            if (wallpaperEnabled) {
                // Check for permission to WRITE_EXTERNAL_STORAGE
                pendingRequestCode = REQUEST_CODE_SET_WALLPAPER;
                // The permission result arrives later in onRequestPermissionsResult, so the photo
                // index is stored before any request is made and read back there.
                pendingPosition = itemId;
                if (ContextCompat.checkSelfPermission(this, 
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) 
                        != PackageManager.PERMISSION_GRANTED) {
                    // Check to see if we should show an explanation for why 
                    // we're asking for the WRITE_EXTERNAL_STORAGE permission
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, 
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        
                        DialogInterface.OnClickListener fileSavePermissionListener = 
                                new DialogInterface.OnClickListener() {
                        
                                    @Override
                                    public final void onClick(
                                            DialogInterface dialog, int which) {
                                        
                                        switch (which){
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // pendingRequestCode equals
                                                // REQUEST_CODE_SET_WALLPAPER here, so the result
                                                // lands in the same case as the direct request
                                                // below.
                                                ActivityCompat.requestPermissions(
                                                        Gallery161329.this,
                                                        new String[]{
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                        }, pendingRequestCode);
                                                break;
                        
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                // nothing
                                                break;
                                        }
                        
                                    }
                        
                        };
                        
                        // Prompt the user to grant permission to write to external storage
                        String permissionRequestMessage = getString(
                                R.string.file_save_permission_request);
                        new AlertDialog.Builder(this)
                                .setMessage(permissionRequestMessage)
                                .setPositiveButton(R.string.ok, fileSavePermissionListener)
                                .setNegativeButton(R.string.cancel, fileSavePermissionListener)
                                .create()
                                .show();

                    } else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(this,
                                new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
                                    REQUEST_CODE_SET_WALLPAPER);
                    }
                    return true;
                } else {
                    applyWallpaper(pendingPosition);
                }
                return true;
            }
            break;
        case DOWNLOAD_MENU_GROUP_ID:
            break;
        // Sharing streams the asset through the app's content provider authority, so nothing is
        // exported to storage and no storage permission is requested.
        case SHARE_MENU_GROUP_ID: {
            if (shareEnabled) {
                // Set up and start an implicit ACTION_SEND Intent for sharing images.
                Intent shareIntent = null;
                if (shareEnabled) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    final String photoPath = getPhotoPath(itemId);
                    if (photoPath != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, 
                                Uri.parse("content://com.elviria.wallpaperhellokittynew.provider.FileAssetProvider/"
                                + photoPath));
                        shareIntent = Intent.createChooser(shareIntent, 
                                getString(R.string.share_using));
                    } else {
                        // An empty path leaves no intent, and the item is still reported as
                        // handled below.
                        shareIntent = null;
                    }
                }
                if (shareIntent != null) {
                    startActivity(shareIntent);
                    return true;
                }
            }
        }
        break;
        default:
            return super.onContextItemSelected(item);
        }
        // Items in a known group are always reported as handled, even when no action was started.
        return true;

    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                
        // Register the broadcast receiver for changes to the wallpaper.
        IntentFilter wallpaperChangeIntentFilter = 
                new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registering here and unregistering in onDestroy keeps the receiver alive while the
        // activity is in the background. The success toast can therefore still appear after the
        // chooser has taken over the screen.
        registerReceiver(wallpaperReceiver, wallpaperChangeIntentFilter);
        
        // -1 marks a column count that has not been computed yet, so it is looked up only once per
        // instance.
        if (cachedColumnCount == -1) {
            cachedColumnCount = ColumnCountHelper.getColumnCount(this);
        }

        // Set the title for the activity (may be used in the toolbar).
        setToolbarTitle(R.string.Gallery161329_activity_title);
                
        // Set up the recycler view and its layout manager.
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();

            // Calculate a thumbnail size of a third of the smaller of the 
            // screen width and height.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Determine the number of columns the display can accommodate, based 
            // upon the thumbnail sized calculated above.  We round up fractions, 
            // instead of floor, to ensure that we don't end up with scroll bars 
            // and a truncated display area.
            columnCount = display.getWidth() / thumbnailSize;
            // Rounding up means the cells shrink rather than leaving a gap. For example, at
            // 1000x1800 the thumbnail is min(333, 600) = 333 and 1000 / 333 gives 3 as an int but
            // 3.003 as a double, so there are 4 columns and the cells are 1000 / 4 = 250. At
            // 1080x1920 the division is exact and stays at 3 columns of 360. Both display
            // dimensions must be at least 3 pixels, otherwise thumbnailSize is 0 and the integer
            // division throws ArithmeticException.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            
            // Calculate the new thumbnail size, using the column count.
            thumbnailSize = display.getWidth() / columnCount;

            // This is valid because the item count comes from a fixed resource array and never
            // changes while the activity is alive.
            recyclerView.setHasFixedSize(true);

            // layoutMode is always COL_DISPLAY_MODE_GRID_LAYOUT, so the grid manager with the
            // computed column count is used. Any other value falls back to a single-column list.
            switch (layoutMode) {
            case 0:
                layoutManager = new LinearLayoutManager(this);
                break;
            case 1:
                layoutManager = new GridLayoutManager(this, columnCount);
                break;
            default:
                layoutManager = new LinearLayoutManager(this);
                break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The activity is the click listener, so taps reach onPhotoClick with the adapter
            // position.
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
            
            // Add the item spacing decoration for the grid layout.
            if (layoutMode == COL_DISPLAY_MODE_GRID_LAYOUT) {
                // The spacing decoration is only added for the grid, matching the layout manager
                // chosen above.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            
            // Attach the adapter.
            recyclerView.setAdapter(photoAdapter);

        }	    
        
        // Load the ad for the content view.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAdLayout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /* (non-Javadoc)
     * Loads the content view's ad again after a delayed ad load.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Load the ad for the content view.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAdLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This must stay paired with the registration in onCreate, because unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, 
            String permissions[], int[] grantResults) {

        switch (requestCode) {
        case REQUEST_CODE_SET_WALLPAPER: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Permission granted. Set the wallpaper.
                applyWallpaper(pendingPosition);

            }
            // Returning here keeps this request code from also reaching super.
            return;
        }

        default:
            super.onRequestPermissionsResult(requestCode, permissions, 
                    grantResults);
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
        // Set the content view.
        setContentView(R.layout.photo_index_main);
    }

}
