/*
 * Shows a grid of thumbnails from a packaged asset folder and lets the user open a photo, share
 * it, or set it as wallpaper from a long-press menu. onCreate sizes square thumbnails from the
 * display, picks a grid or list layout and attaches PhotoAdapter, whose holders open a content
 * activity at the tapped position. A wallpaper request stores pendingPosition in
 * onContextItemSelected and asks for storage write permission if needed; applyWallpaper then runs
 * either straight away or from onRequestPermissionsResult. applyWallpaper either streams the asset
 * to WallpaperManager or copies it into the Pictures folder and offers an attach-data chooser.
 * waitingForWallpaper links those calls to WallpaperReceiver, which is registered in onCreate and
 * unregistered in onDestroy.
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

public class Gallery112775 extends AndromoActivity {
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    PhotoAdapter adapter;
    /**
     * -1 means the colour has not been read yet; onCreate fills it from ThemeStore only while it
     * still holds -1.
     */
    int customWindowColor = -1;
    private int lastPosition = -1;
    private boolean shareEnabled;
    /**
     * Fixed in the constructor from WallpaperSupport; it decides whether the context menu offers
     * the wallpaper item and whether applyWallpaper does anything.
     */
    private boolean wallpaperEnabled;
    /**
     * Set to true just before a wallpaper stream is applied and cleared on failure or by
     * WallpaperReceiver once it has shown the success message.
     */
    private boolean waitingForWallpaper;
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Both stay 0 until onCreate measures the display; each PhotoViewHolder reads thumbnailSize to
     * size its image.
     */
    private int thumbnailSize;
    private int columnCount;
    /**
     * Static, so every instance of this activity shares one helper; isParentReachable queries it.
     */
    private static AndromoActivity.ParentHelper navigationHelper = new AndromoActivity.ParentHelper();
    /**
     * Set to 2 before a permission request so the rationale dialog's listener asks with the code
     * that onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo chosen for wallpaper, kept until the permission result
     * arrives.
     */
    private int pendingPosition;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a plain vertical
     * list.
     */
    private int layoutType;

    public Gallery112775() {
        wallpaperEnabled = (!WallpaperSupport.isDisabled());
        shareEnabled = true;
        waitingForWallpaper = false;
        wallpaperReceiver = new WallpaperReceiver();
        thumbnailSize = 0;
        columnCount = 0;
        layoutType = 1;
    }

    /**
     * Copies the asset at the given position into the public Pictures folder under a name that
     * does not clash with an existing file, asks the media scanner to index it, and returns the
     * file URI. Returns null when the position has an empty path, no target path could be built or
     * the copy fails.
     */
    private Uri saveImageToGallery(int position, boolean asWallpaper) {
        File imageFile = null;
        final String photoPath = this.getPhotoPath(position);
        if (photoPath != "") {
            final Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                // The extension keeps its dot: for a segment "cut1.jpg", lastIndexOf(".") is 4 and
                // substring gives ".jpg".
                String imageName = photoUri.getLastPathSegment();
                String imageExtension = imageName.substring(imageName.lastIndexOf("."));
                // Wallpaper copies are always named "wallpaper" plus the original extension, so
                // repeated requests produce wallpaper.jpg, wallpaper1.jpg, and so on through
                // getUniqueFilePath.
                if (asWallpaper) {
                    if (imageName != null && !"".equals(imageName)) {
                        imageExtension = imageName.substring(imageName.lastIndexOf("."));
                        imageName = "wallpaper";
                    } else {
                        imageName = "wallpaper";
                        imageExtension = ".jpg";
                    }
                } else if (imageName == null || "".equals(imageName)) {
                    imageName = "image";
                    imageExtension = ".jpg";
                }
                File directory;
                // From Froyo on the public Pictures directory comes from the platform API; older
                // builds assemble the same path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Teen Boys Hairstyles");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Teen Boys Hairstyles");
                }
                if (!directory.exists()) {
                    // mkdirs also creates any missing parent folders.
                    directory.mkdirs();
                }
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = getUniqueFilePath(absolutePath, imageName, imageExtension);
                }
                Uri newImagePhotoUri;
                if (absolutePath != null) {
                    // Parsing the file URI and taking getPath turns it back into a filesystem path
                    // for the File.
                    newImagePhotoUri = Uri.parse(absolutePath);
                    if (newImagePhotoUri != null) {
                        imageFile = new File(newImagePhotoUri.getPath());
                    }
                } else {
                    newImagePhotoUri = null;
                }
                if (imageFile != null) {
                    try {
                        // openFd needs the asset path relative to the assets root, as getPhotoPath
                        // builds it; openFd throws an IOException for an asset it cannot open as a
                        // descriptor, which lands in the catch and yields null.
                        copyAsset(this.getResources().getAssets().openFd(photoPath), imageFile);
                        // The scanner broadcast lets the new file reach the MediaStore, which
                        // applyWallpaper queries next to obtain a content URI.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newImagePhotoUri));
                        return newImagePhotoUri;
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return null;
                    }
                }
                // Only reached when no target File was built, and in each such case
                // newImagePhotoUri is null as well.
                return newImagePhotoUri;
            }
        }
        return null;
    }

    // Appends a counter to the file name until no file with that name exists.
    private static String getUniqueFilePath(String directory, String name, String extension) {
        String fileName = name + extension;
        File file = new File(directory, fileName);
        // Example: with wallpaper.jpg and wallpaper1.jpg present, the loop tries wallpaper1.jpg,
        // then wallpaper2.jpg, and returns the latter.
        int counter = 0;
        while (file.exists()) {
            counter++;
            fileName = name + counter + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks; any IOException is logged and rethrown so
     * saveImageToGallery can return null, and the finally block closes whichever streams were
     * opened.
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            final byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(descriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            // read returns -1 at end of stream; writing only the count read keeps a short final
            // chunk from copying stale bytes from the buffer.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Takes one of two paths: below Gingerbread, unless WallpaperFallback forces the chooser, the
     * asset is streamed straight into WallpaperManager; otherwise it is saved to the gallery,
     * matched to a MediaStore row and offered to other apps through an attach-data chooser.
     */
    private void applyWallpaper(int position) {
        Uri contentUri = null;
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isChooserForced()) {
                final String photoPath = this.getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // The flag goes up before setStream so the WALLPAPER_CHANGED broadcast
                        // that follows finds it set and shows the success message.
                        this.waitingForWallpaper = true;
                        final InputStream inputStream = this.getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        this.getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        this.waitingForWallpaper = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (this.wallpaperEnabled) {
                final String photoPath = this.getPhotoPath(position);
                if (photoPath != "") {
                    // saveImageToGallery returns null when the copy fails; the user is told and
                    // nothing is offered.
                    final Uri savedUri = this.saveImageToGallery(position, this.wallpaperEnabled);
                    if (savedUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // savedUri is a file URI, so getPath gives the path that the MediaStore stores
                    // in its _data column.
                    final File file = new File(savedUri.getPath());
                    final String absolutePath = file.getAbsolutePath();
                    // Looks up the MediaStore row whose _data equals this path; an _id of 42, for
                    // example, yields the content URI of the images table with "/42" appended.
                    final Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { "_id" }, "_data=? ", new String[] { absolutePath }, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        final int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        final ContentValues values = new ContentValues();
                        values.put("_data", absolutePath);
                        contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed after either branch has read from it.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (contentUri != null) {
                        // ATTACH_DATA asks other apps to use the image, such as a "set as" target,
                        // and they receive a content URI rather than a file path.
                        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        final Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start in a task of its own.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.getActivityTitleForAnalytics();
                        try {
                            this.startActivity(chooser);
                        } catch (ActivityNotFoundException ex) {
                            if (WallpaperFallback.hasFallback()) {
                                WallpaperFallback.launchFallback(this);
                            } else {
                                try {
                                    if (photoPath != "") {
                                        try {
                                            // Same as the direct path: the flag goes up before
                                            // setStream so the broadcast receiver can report
                                            // success.
                                            this.waitingForWallpaper = true;
                                            final InputStream inputStream = this.getResources().getAssets().open(photoPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(inputStream);
                                            } finally {
                                                inputStream.close();
                                            }
                                            this.getActivityTitleForAnalytics();
                                        } catch (IOException ex2) {
                                            this.waitingForWallpaper = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ex3) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // The same string is used as the toolbar title in onCreate.
        return this.getString(R.string.Gallery112775_activity_title);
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
        // Reads the parent class names from a string-array resource on each call.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Builds the asset path for the photo at this position under the gallery's asset folder. The
     * position must be within the photo file array, or indexing throws.
     */
    private String getPhotoPath(int position) {
        // The grid binds thumbnails from a different array, Gallery112775_photo_index_files, yet
        // its positions index this one, so the two arrays must match entry by entry.
        final String[] photoFiles = this.getResources().getStringArray(R.array.Gallery112775_photo_files);
        String path;
        // An empty entry takes the else branch.
        if (!"".equals(photoFiles[position])) {
            // Example: an entry "a.jpg" becomes
            // "Gallery112775/gallery_694213_643516_112775/a.jpg", a path relative to the assets
            // root.
            path = "Gallery112775" + "/" + "gallery_694213_643516_112775/" + photoFiles[position];
        }
        else {
            path = "";
        }
        return path;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return Gallery112775.navigationHelper.isReachable(this, "material");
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
    public boolean onContextItemSelected(final MenuItem menuItem) {
        // Stays true for the groups handled here; other cases take the base class result.
        boolean contextItemSelected = true;
        final int itemId = menuItem.getItemId();
        // The item id carries the adapter position set in onCreateContextMenu; -1 is
        // RecyclerView.NO_POSITION, which getAdapterPosition returns for a holder that is not
        // bound.
        if (itemId != -1) {
            // Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share; group 2 is never
            // added there and is consumed without action.
            switch (menuItem.getGroupId()) {
                case 1: {
                    if (this.wallpaperEnabled) {
                        this.permissionRequestCode = 2;
                        this.pendingPosition = itemId;
                        // Without write access the image cannot be saved to the gallery, so the
                        // wallpaper is applied only once permission is granted.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // When Android advises a rationale, the request is made only after the
                            // user presses OK in the dialog; Cancel requests nothing, though
                            // pendingPosition stays set.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final String message = this.getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery112775.this,
                                                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                        Gallery112775.this.permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener).create().show();
                                // Leaving here defers the wallpaper until
                                // onRequestPermissionsResult reports a grant.
                                break;
                            }
                            // Without a rationale the request goes out at once; the answer arrives
                            // in onRequestPermissionsResult under code 2.
                            ActivityCompat.requestPermissions(this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                            break;
                        }
                        // Permission is already granted, so the wallpaper is applied at once.
                        this.applyWallpaper(this.pendingPosition);
                    }
                    break;
                }
                case 2: {
                    break;
                }
                case 3: {
                    if (this.shareEnabled) {
                        final Intent shareIntent;
                        if (this.shareEnabled) {
                            final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            final String photoPath = this.getPhotoPath(itemId);
                            if (photoPath != "") {
                                // The stream is a content URI naming the asset path under the
                                // app's FileAssetProvider authority, so the receiving app reads it
                                // through that provider; unlike the wallpaper path, no file is
                                // written here.
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                        "content://com.privara.hairstyle.teen.hair.haircut.provider.FileAssetProvider/" + photoPath));
                                shareIntent = Intent.createChooser(sendIntent, this.getString(R.string.share_using));
                            }
                            else {
                                shareIntent = null;
                            }
                        }
                        else {
                            shareIntent = null;
                        }
                        if (shareIntent != null) {
                            this.startActivity(shareIntent);
                        }
                    }
                    break;
                }
                default: {
                    // Any other group goes to the base class.
                    contextItemSelected = super.onContextItemSelected(menuItem);
                    break;
                }
            }
        } else {
            contextItemSelected = super.onContextItemSelected(menuItem);
        }
        return contextItemSelected;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Registered for the activity's whole lifetime and unregistered in onDestroy; the receiver
        // only reports changes while waitingForWallpaper is set.
        this.registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        if (this.customWindowColor == -1) {
            this.customWindowColor = ThemeStore.getWindowColor(this);
        }
        this.setToolbarTitle(R.string.Gallery112775_activity_title);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Fit as many square thumbnails of about a third of the screen as possible into one row.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Example, 1080 by 1920: min(360, 640) gives 360, 1080 / 360 gives 3 columns, and no
            // rounding up is needed. In landscape, 1920 by 1080: size 360, 1920 / 360 gives 5, and
            // since 5 is below 5.33 the count becomes 6.
            this.columnCount = display.getWidth() / this.thumbnailSize;
            if (this.columnCount < (double) display.getWidth() / this.thumbnailSize) {
                this.columnCount += 1;
            }
            // Recomputed so the columns fill the width exactly; in the landscape example 1920 / 6
            // gives 320.
            this.thumbnailSize = display.getWidth() / this.columnCount;
            // Item views have a fixed size from thumbnailSize, so changes to the adapter's content
            // do not alter the RecyclerView's own size.
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                }
                default: {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoAdapter(this);
            // Spacing is added only in grid mode; the list layout gets none.
            if (this.layoutType == 1) {
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // Loads an ad into the content ad container after the grid is set up.
        AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; Android throws IllegalArgumentException when
        // asked to unregister a receiver that is not registered.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Only a grant of the first requested permission goes on; a denial or an empty
                // result, as on a cancelled request, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // pendingPosition still holds the photo chosen in the context menu before the
                    // request went out.
                    this.applyWallpaper(this.pendingPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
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
        this.setContentView(R.layout.photo_index_main);
    }

    private final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Wallpaper changes this activity did not flag, such as those made by other apps or
            // through the chooser path that never sets the flag, show no message.
            if (Gallery112775.this.waitingForWallpaper) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery112775.this.waitingForWallpaper = false;
            }
        }
    }

    /**
     * Binds one square thumbnail for each entry in the photo index array, using the shared
     * ImageLoader instance.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter
    {
        private ImageLoader imageLoader = null;
        int photoFilesArrayId = R.array.Gallery112775_photo_index_files;
        Resources resources = Gallery112775.this.getResources();
        /**
         * Field initializers run before the constructor body; they can use the outer activity's
         * resources because the adapter is an inner class built in onCreate.
         */
        String[] photoFiles = resources.getStringArray(photoFilesArrayId);
        private Context context;
        private final LayoutInflater inflater;

        public PhotoAdapter(final Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder)viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // Built the same way as getPhotoPath but from the index array, and without the
                // check for an empty entry.
                final String assetPath = "Gallery112775" + "/" + "gallery_694213_643516_112775/" + this.photoFiles[position];
                final ImageTarget target = new ImageTarget(photoViewHolder.thumbnail, assetPath);
                // The view is tagged with its asset path before loading; when load returns a
                // drawable at once it is shown and the tag cleared, otherwise the image is left to
                // the target built with the same view and path.
                photoViewHolder.thumbnail.setTag(assetPath);
                final BitmapDrawable drawable = this.imageLoader.load(assetPath, target);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself; the parent is
            // passed only so the layout parameters are resolved.
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false));
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;

            public PhotoViewHolder(final View view) {
                super(view);
                view.setOnClickListener(this);
                // The long-press menu is hooked up only when it would offer at least one item.
                if (Gallery112775.this.wallpaperEnabled || Gallery112775.this.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Makes every thumbnail a square of the size onCreate computed.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(Gallery112775.this.thumbnailSize, Gallery112775.this.thumbnailSize));
                }
            }

            @Override
            public final void onClick(final View view) {
                // Read at click time so the position matches the current adapter content.
                final int adapterPosition = this.getAdapterPosition();
                try {
                    // The content activity is loaded by name; if the class cannot be found, the
                    // empty catch makes the tap do nothing.
                    final Class<?> clazz = Class.forName("com.privara.hairstyle.teen.hair.haircut.Gallery112775_Content");
                    final Intent intent = new Intent(Gallery112775.this, clazz);
                    // CLEAR_TOP reuses an existing content activity above this one instead of
                    // stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The content activity receives the tapped position under the "index_position"
                    // extra.
                    intent.putExtra("index_position", adapterPosition);
                    ActivityLauncher.launch(Gallery112775.this, intent);
                }
                catch (ClassNotFoundException ex) {}
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes each menu item's id, and onContextItemSelected
                // reads it back as the photo index.
                final int adapterPosition = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery112775.this.wallpaperEnabled) {
                    // Group 1 marks the wallpaper item and group 3 the share item, matching the
                    // cases in onContextItemSelected.
                    menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery112775.this.shareEnabled) {
                    menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

}
