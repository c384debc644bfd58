/*
 * Shows the activity's photo set as a grid of square thumbnails loaded from app assets, opens the
 * detail activity for a tapped photo, and offers a long-press menu to set a photo as wallpaper or
 * share it. onCreate sizes the thumbnails from the display, then builds the layout manager and
 * IndexAdapter, whose ThumbnailHolder rows handle taps and build the context menu. Menu choices
 * reach onContextItemSelected; the wallpaper choice may first wait for the storage permission,
 * with the photo position kept in pendingItemId until onRequestPermissionsResult resumes
 * applyWallpaper. applyWallpaper either copies the asset into public Pictures and offers it to
 * other apps through an ATTACH_DATA chooser, or streams it straight to WallpaperManager. The
 * wallpaperPending flag is shared with WallpaperChangeReceiver, which is registered for the
 * activity's lifetime and shows the success toast.
 */
package com.privara.hairstyle.teen.hair.haircut;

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
 * The overrides below supply the base activity's hooks for layout, toolbar, parent navigation and
 * analytics names.
 */
public class Gallery111579 extends AndromoActivity {

    /**
     * Static, so one helper is shared by every instance; isParentReachable asks it about the
     * "material" parent.
     */
    private static AndromoActivity.ParentHelper navHelper = new AndromoActivity.ParentHelper();
    /**
     * Created per instance; onCreate registers it and onDestroy unregisters it, so those two calls
     * must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * -1 means not yet fetched; onCreate loads the theme's window color once when it still holds
     * -1.
     */
    int customWindowColor = -1;
    /**
     * Stays 0 until onCreate divides the display width into columns.
     */
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 and any other value give a single-column list.
     */
    private int layoutType = 1;
    /**
     * Set to 2 before a storage permission request so the rationale dialog's listener asks with
     * the code onRequestPermissionsResult expects.
     */
    int permissionRequestCode;
    IndexAdapter adapter;
    // UI references.
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int selectedIndex = -1;
    /**
     * The tapped photo's position, remembered across the permission prompt so the wallpaper is
     * applied to the same photo after the grant.
     */
    private int pendingItemId;
    /**
     * Evaluated once when the activity is constructed; it gates the menu entry, the menu handler
     * and applyWallpaper.
     */
    private boolean wallpaperSupported = !WallpaperSupport.isDisabled();
    private boolean shareEnabled = true;
    /**
     * True only while the WallpaperManager path waits for the system's wallpaper-changed
     * broadcast; the receiver toasts and clears it.
     */
    private boolean wallpaperPending = false;
    /**
     * Edge length in pixels of each square thumbnail; must be set before the adapter creates
     * holders, because ThumbnailHolder reads it.
     */
    private int thumbnailSize = 0;

    /**
     * Copies the photo at this position into the public Pictures folder under a name that does not
     * overwrite an existing file, then asks the media scanner to index it. Returns the file URI,
     * or null when the position has no photo path or the copy fails. For wallpapers the base
     * name becomes "wallpaper" and the asset's extension is kept.
     */
    private Uri saveImageToGallery(int position, boolean isWallpaper) {
        String assetLocation = getPhotoPath(position);
        Uri fileUri = null;

        // An empty path means the array entry for this position is blank, so nothing is copied and
        // null is returned.
        if (assetLocation != "") {
            Uri assetUri = Uri.parse(assetLocation);

            String fileName;
            String fileExtention;
            if (null != assetUri) {
                fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot, so "cut3.png" gives ".png".
                fileExtention = fileName.substring(fileName.lastIndexOf("."));
                // For a wallpaper only the base name changes: "cut3.png" is saved as
                // "wallpaper.png", or "wallpaper1.png" if that file already exists.
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtention = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExtention = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtention = ".jpg";
                    }
                }

                File destinationDirectory;
                // Don't use Environment if API level is too low
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destinationDirectory = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                    + File.separator + "Teen Boys Hairstyles");
                } else {
                    destinationDirectory = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Teen Boys Hairstyles");
                }

                // mkdirs() failing is not checked; a missing folder then surfaces as an
                // IOException from the copy, which is caught below and returns null.
                if (!destinationDirectory.exists()) {
                    destinationDirectory.mkdirs();
                }

                String destinationDirectoryPath = destinationDirectory.getAbsolutePath();
                if (null != destinationDirectoryPath) {
                    String fullFilePath = uniqueFileName(destinationDirectoryPath,
                            fileName, fileExtention);

                    if (null != fullFilePath) {
                        fileUri = Uri.parse(fullFilePath);
                    }


                    File localFile = null;
                    if (null != fileUri) {
                        localFile = new File(fileUri.getPath());
                    }
                    if (null != localFile) {
                        try {
                            // openFd throws an IOException when the asset cannot be opened as a
                            // descriptor, which the catch below turns into a null return.
                            copyAssetToFile(getResources().getAssets().openFd(assetLocation), localFile);
                            // Asks the media scanner to index the new file; applyWallpaper later
                            // looks the file up in MediaStore and inserts a row itself if the scan
                            // has not finished.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                        } catch (IOException e) {
                            e.printStackTrace();
                            fileUri = null;
                        }
                    }
                }
            }
        }
        return fileUri;
    }

    /**
     * Maps a position in the photo_files array to an asset path under the gallery folder, or ""
     * when that entry is blank; the position must lie inside the array or the lookup throws.
     */
    private String getPhotoPath(int position) {
        String assetLocation = "";

        String photoFilesList[] = getResources().getStringArray(R.array.Gallery111579_photo_files);
        // Check for empty string
        if (!"".equals(photoFilesList[position])) {
            // The adapter builds thumbnail paths from a separate index array, so the two arrays
            // must list photos in the same order for a tapped position to name the same photo
            // here.
            assetLocation = "Gallery111579/gallery_694213_643516_111579/" + photoFilesList[position];

        }
        return assetLocation;
    }

    private static String uniqueFileName(String initialPath, String initialName, String extension) {
        String tempFileName = initialName + extension;
        String fullPath = null;
        File tempFile = new File(initialPath, tempFileName);
        int i = 0;

        while (tempFile.exists()) {
            i++;
            tempFileName = initialName + i + extension;
            tempFile = new File(initialPath, tempFileName);
        }
        fullPath = "file://" + initialPath + File.separator + tempFileName;

        return fullPath;
    }

    /**
     * Streams the asset into the destination in 8 KB chunks; errors are logged and rethrown so
     * saveImageToGallery can return null.
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File destination) throws IOException {
        InputStream inStream = null;
        BufferedOutputStream outBfdStream = null;
        try {
            byte[] buffer = new byte[8192];
            inStream = new BufferedInputStream(source.createInputStream());
            outBfdStream = new BufferedOutputStream(new FileOutputStream(destination));
            int n = 0;
            while ((n = inStream.read(buffer)) != -1) {
                outBfdStream.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inStream != null)
                    inStream.close();
                if (outBfdStream != null)
                    outBfdStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Does nothing when wallpapers are disabled; otherwise picks the chooser route on API 9 and up
     * or when the fallback forces it, and the direct WallpaperManager route on older devices.
     */
    private void applyWallpaper(int position) {
        if (wallpaperSupported) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isChooserForced()) {
                if (wallpaperSupported) {
                    String assetLocation = getPhotoPath(position);
                    if (assetLocation != "") {
                        // wallpaperSupported is known to be true here, so the copy is saved under
                        // the "wallpaper" base name.
                        Uri fileUri = saveImageToGallery(position, wallpaperSupported);
                        if (null == fileUri) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }

                        File localFile = new File(fileUri.getPath());

                        Uri contentUri = null;

                        String filePath = localFile.getAbsolutePath();
                        // Looks up an existing MediaStore row whose DATA column equals the saved
                        // file's absolute path, so a known image is reused instead of inserted
                        // again.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                                        MediaStore.Images.Media._ID
                                }, MediaStore.Images.Media.DATA + "=? ",
                                new String[] {
                                    filePath
                                }, null);

                        if (null != cursor && cursor.moveToFirst()) {
                            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(imageId));
                        } else {
                            // No row yet (for example the scan is still running): insert one by
                            // path so the chooser still gets a content URI.
                            if (localFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, filePath);

                                contentUri =
                                        getContentResolver().insert(
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (null != cursor) {
                            cursor.close();
                        }

                        // Without a content URI no chooser is shown and no toast appears.
                        if (null != contentUri) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            Intent chooserIntent =
                                    Intent.createChooser(intent,
                                            getString(R.string.set_as_chooser_title));
                            // The chooser is started with NEW_TASK so the target app's wallpaper
                            // screen opens in its own task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // Nothing handles ATTACH_DATA: fall back to another way of setting the wallpaper
                                if (WallpaperFallback.hasFallback()) {
                                    WallpaperFallback.launchFallback(this);
                                } else {
                                    try {
                                        if (assetLocation != "") {
                                            try {
                                                // Set before setStream so the wallpaper-changed
                                                // broadcast it triggers finds the flag and shows the
                                                // success toast.
                                                wallpaperPending = true;

                                                InputStream wallpaperIs = getResources().getAssets().open(assetLocation);
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                                                try {
                                                    wallpaperManager.setStream(wallpaperIs);
                                                } finally {
                                                    wallpaperIs.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e1) {
                                                // Cleared on failure so a later, unrelated wallpaper
                                                // change does not show the success toast.
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e2) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Older devices skip the copy and MediaStore lookup and stream the asset directly
                // into WallpaperManager.
                String assetLocation = getPhotoPath(position);
                if (assetLocation != "") {
                    try {
                        wallpaperPending = true;

                        InputStream wallpaperIs = getResources().getAssets().open(assetLocation);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                        try {
                            wallpaperManager.setStream(wallpaperIs);
                        } finally {
                            wallpaperIs.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    // Called when an entry of a thumbnail's context menu is chosen
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // onCreateContextMenu stores the adapter position as the item id and the action as the
        // group id: 1 for wallpaper, 3 for share.
        int position = item.getItemId();
        boolean itemHandled = true;

        if (position != -1) {
            int menuGroup = item.getGroupId();

            switch (menuGroup) {

                // User clicked wallpaper
                case 1:
                    if (wallpaperSupported) {
                        // Both values are stored before any prompt so a later grant can resume
                        // with the same request code and photo.
                        permissionRequestCode = 2;
                        pendingItemId = position;
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            applyWallpaper(pendingItemId);
                        } else {
                            // When a rationale is due, a dialog explains the need first; only OK
                            // requests the permission, and Cancel leaves the wallpaper unset.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery111579.this, new String[] {
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                }, permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };

                                new AlertDialog.Builder(this)
                                        .setMessage(message).setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                // Uses the literal 2, the same code permissionRequestCode holds
                                // and onRequestPermissionsResult checks.
                                ActivityCompat.requestPermissions(this, new String[] {
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, 2);
                            }
                        }
                    }
                    break;

                // Group 2 performs no action but is still reported as handled.
                case 2:
                    break;

                // User clicked share
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            // The MIME type is fixed to JPEG whatever the asset's extension.
                            shareIntent.setType("image/jpeg");
                            String locationString = getPhotoPath(position);
                            if (locationString != "") {
                                // The stream URI is the provider authority followed by the asset
                                // path, so the receiving app reads the photo through that provider
                                // with no copy to storage.
                                Uri shareUri = Uri.parse(
                                        "content://com.privara.hairstyle.teen.hair.haircut.provider.FileAssetProvider/"
                                        + locationString);

                                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);

                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                // A blank photo entry cancels the share silently.
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    itemHandled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            itemHandled = super.onContextItemSelected(item);
        }
        return itemHandled;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Names the activity classes treated as this screen's parents, read from the
        // activity_000_classes array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery111579_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper with the "material" key.
        return navHelper.isReachable(this, "material");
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
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // Only code 2 is handled here; every other code goes to the base activity.
        switch (requestCode) {
            case 2: {
                // An empty result array, as when the prompt is dismissed, is treated like a denial
                // and nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingItemId);
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the UI is built and kept until onDestroy, so the success toast can
        // follow a wallpaper change while this activity exists.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (customWindowColor == -1) {
            customWindowColor = ThemeStore.getWindowColor(this);
        }

        setToolbarTitle(R.string.Gallery111579_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (null != recyclerView) {
            // Pick the thumbnail size before creating the adapter
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();


            // Square thumbnails of a third of the shorter screen side, rounded up to whole columns
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // For a 1000x1800 display: min(333, 600) gives 333, 1000 / 333 gives 3 columns, and
            // since 1000 / 333.0 is about 3.003, the count rises to 4, so the size becomes 1000 /
            // 4 = 250.
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < ((double) display.getWidth()) / thumbnailSize) {
                columnCount += 1;
            }

            // Redivide the alloted total width into columns
            thumbnailSize = display.getWidth() / columnCount;

            // Item size does not depend on content, since every thumbnail gets the same fixed
            // square size.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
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

            // Created only after thumbnailSize has its final value, because each new holder sizes
            // its ImageView from it.
            adapter = new IndexAdapter(this);

            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }
        // The ad is requested even when no recycler view is found.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would leak with the
        // destroyed activity.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Binds the photo_index_files array to thumbnails; the item count is that array's length, read
     * once when the adapter is built.
     */
    public final class IndexAdapter extends RecyclerView.Adapter {

        int arrayResId = R.array.Gallery111579_photo_index_files;
        Resources resources = Gallery111579.this.getResources();
        String[] photoFiles = resources.getStringArray(arrayResId);
        private Context context;
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;

        public IndexAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);

            imageLoader = ImageLoader.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The cast relies on onCreateViewHolder always returning a ThumbnailHolder.
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;

            if (null != thumbnailHolder && thumbnailHolder.thumbnail != null) {
                String assetLocation =
                        "Gallery111579/gallery_694213_643516_111579/" + photoFiles[i];
                ImageTarget target = new ImageTarget(thumbnailHolder.thumbnail,
                        assetLocation);

                // The view carries the asset path while its image may still be loading; when the
                // loader returns a drawable at once it is shown and the tag is cleared.
                thumbnailHolder.thumbnail.setTag(assetLocation);

                BitmapDrawable drawable = imageLoader.load(assetLocation, target);

                if (null != drawable) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup viewGroup, int i) {
            // Every row uses the same grid entry layout; the holder then forces its thumbnail to
            // the computed square size.
            View thumbnailView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailHolder(thumbnailView);
        }

        // When a thumbnail is clicked, open the Gallery111579_Content activity at its position
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            /**
             * The context menu listener is attached only when at least one of the wallpaper or
             * share actions is enabled, so otherwise a long press shows no menu.
             */
            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                if (wallpaperSupported || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

                if (null != thumbnail) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                // The adapter position is passed as the "index_position" extra, which the detail
                // activity uses to pick the photo.
                int adapterPosition = getAdapterPosition();

                try {
                    Class<?> c = Class
                            .forName("com.privara.hairstyle.teen.hair.haircut.Gallery111579_Content");
                    Intent intent = new Intent(Gallery111579.this, c);
                    // CLEAR_TOP reuses an existing instance of the detail activity in this task
                    // instead of stacking another one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position",
                            adapterPosition);
                    ActivityLauncher.launch(Gallery111579.this, intent);
                } catch (ClassNotFoundException e) {
                }

            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Each entry's item id is this adapter position; onContextItemSelected reads it
                // back to know which photo was pressed.
                int itemId = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperSupported) {
                    menu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, itemId, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

    /**
     * Reacts to every wallpaper-changed broadcast while registered, but only toasts when this
     * activity set the wallpaper through WallpaperManager.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after one toast so later wallpaper changes from elsewhere stay silent.
                wallpaperPending = false;
            }
        }
    }
}
