package com.privara.hairstyle.teen.hair.haircut;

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
 * Activity to display an index of thumbnails.
 */
public class Gallery112782 extends AndromoActivity {

        /**
         * A single static helper shared by all instances checks whether the parent activity can be
         * reached.
         */
        private static AndromoActivity.ParentHelper navigationHelper = new AndromoActivity.ParentHelper();

        protected RecyclerView recyclerView;
        protected RecyclerView.LayoutManager layoutManager;
        PhotoAdapter adapter;

        // Request code of the pending permission request and the photo it was made for
        int pendingPermissionRequest;
        private int pendingItemId;

        int themeColor = -1;
        private int selectedIndex = -1;

        // Menu resources
        private boolean wallpaperAllowed = !WallpaperSupport.isDisabled();
        private boolean shareAllowed = true;
        private boolean wallpaperPending = false;

        private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

        private int thumbnailSize = 0;
        private int columnCount = 0;
        // 0 = linear list, 1 = grid
        private int layoutType = 1;

        /* (non-Javadoc)
         * @see android.app.Activity#onCreate(android.os.Bundle)
         */
        /** Called when the activity is first created. */
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                // Register for changes to the wallpaper.
                final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
                // This registration is paired with unregisterReceiver in onDestroy. Both must stay
                // so the receiver is not leaked past the activity.
                registerReceiver(wallpaperReceiver, filter);

                // -1 marks "not set yet", so a color assigned before onCreate is kept.
                if (themeColor == -1) {
                        themeColor = ThemeStore.getWindowColor(this);
                }

                // Set the activity title.
                setToolbarTitle(R.string.Gallery112782_activity_title);

                // Setup the recycler view
                recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
                // Without a recycler view in the layout, no adapter is created and the gallery
                // stays empty.
                if (recyclerView != null) {
                        // Determine the thumbnail size / column layout.
                        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        Display display = wm.getDefaultDisplay();
                        // Start with a third of the shorter screen side so at least three
                        // thumbnails fit across in either orientation. On a 1080x1920 portrait
                        // screen this is min(360, 640) = 360.
                        thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
                        // The column count rounds up so the row is always filled. In 1920x1080
                        // landscape the start size is 360, 1920 / 360 = 5, and 5 < 5.33 bumps it
                        // to 6.
                        columnCount = display.getWidth() / thumbnailSize;
                        if (columnCount < ((double) display.getWidth() / thumbnailSize)) {
                                columnCount++;
                        }
                        // Recompute the size from the final column count so the columns split the
                        // width with no gap. The landscape case gives 1920 / 6 = 320, and the
                        // portrait case stays at 1080 / 3 = 360.
                        thumbnailSize = display.getWidth() / columnCount;

                        recyclerView.setHasFixedSize(true);

                        switch (layoutType) {
                                case 1:
                                        layoutManager = new GridLayoutManager(this, columnCount);
                                        break;
                                case 0:
                                        layoutManager = new LinearLayoutManager(this);
                                        break;
                                default:
                                        layoutManager = new LinearLayoutManager(this);
                                        break;
                        }
                        recyclerView.setLayoutManager(layoutManager);
                        adapter = new PhotoAdapter(this);


                        // The spacing decoration is only added in grid mode. The linear list uses
                        // no spacing.
                        if (layoutType == 1 && recyclerView != null) {
                                GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(this);
                                recyclerView.addItemDecoration(spacingDecoration);
                        }

                        recyclerView.setAdapter(adapter);
                }

                AdLoader.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout));
        }

        public final class PhotoAdapter extends RecyclerView.Adapter {

                public final class PhotoViewHolder
                                extends RecyclerView.ViewHolder
                                implements View.OnClickListener, View.OnCreateContextMenuListener {
                        ImageView thumbnail = null;

                        public PhotoViewHolder(View view) {
                                super(view);

                                view.setOnClickListener(this);
                                // The long-press menu is only attached when at least one of its
                                // actions, wallpaper or share, is enabled. Otherwise a long press
                                // shows nothing.
                                if (wallpaperAllowed || shareAllowed) {
                                        view.setOnCreateContextMenuListener(this);
                                }

                                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

                                if (thumbnail != null) {
                                        LinearLayout.LayoutParams params =
                                                        new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                                        thumbnail.setLayoutParams(params);
                                }
                        }

                        /* (non-Javadoc)
                         * @see android.view.View.OnClickListener#onClick(android.view.View)
                         */
                        @Override
                        public final void onClick(View v) {
                                int position = this.getAdapterPosition();

                                try {
                                        // The detail class is looked up by name. If it is absent,
                                        // a tap simply does nothing.
                                        Class<?> clazz = Class.forName("com.privara.hairstyle.teen.hair.haircut.Gallery112782_Content");
                                        Intent intent = new Intent(Gallery112782.this, clazz);
                                        // CLEAR_TOP brings back an existing detail activity
                                        // instead of stacking another one. index_position tells it
                                        // which photo to open.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("index_position", position);
                                        ActivityLauncher.launch(Gallery112782.this, intent);
                                } catch (ClassNotFoundException e) {
                                        // Class not found, do nothing
                                }
                        }

                        /* (non-Javadoc)
                         * @see android.view.View.OnCreateContextMenuListener#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
                         */
                        @Override
                        public final void onCreateContextMenu(ContextMenu menu,
                                        View view,
                                        ContextMenu.ContextMenuInfo contextMenuInfo) {
                                // The adapter position can be RecyclerView.NO_POSITION (-1) if the
                                // holder is no longer bound. onContextItemSelected checks for that
                                // value.
                                int currentPhotoIndex = this.getAdapterPosition();

                                menu.setHeaderTitle(R.string.photo_context_menu_title);

                                if (wallpaperAllowed) {
                                        // The group id picks the action in onContextItemSelected:
                                        // 1 sets the wallpaper and 3 shares. The item id carries
                                        // the adapter position of the long-pressed photo, so these
                                        // numbers must stay in step with the switch cases there.
                                        menu.add(1,
                                                        currentPhotoIndex,
                                                        0,
                                                        R.string.photo_context_menu_wallpaper);
                                }

                                if (shareAllowed) {
                                        menu.add(3,
                                                        currentPhotoIndex,
                                                        0,
                                                        R.string.photo_context_menu_share);
                                }
                        }
                }

                private final LayoutInflater inflater;
                private ImageLoader imageLoader = null;
                private Context context;

                int photoFilesResId = R.array.Gallery112782_photo_index_files;
                Resources resources = getResources();
                /**
                 * The file list is read once when the adapter is built. getItemCount and binding
                 * both use this snapshot.
                 */
                String[] photoFiles = resources.getStringArray(photoFilesResId);

                public PhotoAdapter(Context context) {
                        super();

                        this.context = context;
                        inflater = LayoutInflater.from(context);
                        imageLoader = ImageLoader.getInstance(context);
                }

                /* (non-Javadoc)
                 * @see android.support.v7.widget.RecyclerView.Adapter#onCreateViewHolder(android.view.ViewGroup, int)
                 */
                @Override
                public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        View itemView = LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.index_grid_entry, parent, false);

                        return new PhotoViewHolder(itemView);
                }

                /* (non-Javadoc)
                 * @see android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder, int)
                 */
                @Override
                public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                        PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
                        if (holder != null) {
                                if (holder.thumbnail != null) {
                                        // Thumbnail asset paths are built the same way as in
                                        // getAssetPath: a fixed folder plus the file name from the
                                        // array.
                                        String assetPath = "Gallery112782/gallery_694213_643516_112782/" + photoFiles[position];

                                        // Create the image target to handle the request
                                        ImageTarget imageTarget = new ImageTarget(holder.thumbnail, assetPath);
                                        // The tag records which asset path this recycled view is
                                        // waiting for. It is cleared once the image is assigned
                                        // directly from the cache.
                                        holder.thumbnail.setTag(assetPath);

                                        // Request the image
                                        android.graphics.drawable.BitmapDrawable drawable = imageLoader.load(assetPath,
                                                        imageTarget);

                                        // If drawable is not null then the image was already cached and we can assign it
                                        if (drawable != null) {
                                                holder.thumbnail.setImageDrawable(drawable);
                                                // The drawable came back synchronously, so no
                                                // request is pending for this view any more.
                                                holder.thumbnail.setTag(null);
                                        }
                                }
                        }
                }

                /* (non-Javadoc)
                 * @see android.support.v7.widget.RecyclerView.Adapter#getItemCount()
                 */
                @Override
                public final int getItemCount() {
                        return photoFiles.length;
                }

        }

        /* (non-Javadoc)
         * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
         */
        @Override
        public boolean onContextItemSelected(final MenuItem item) {
                final int selectedIndex = item.getItemId();
                // An id of -1 means the menu was built for a holder with no adapter position. In
                // that case the item is left to the superclass.
                if (selectedIndex == -1) {
                        return super.onContextItemSelected(item);
                }

                switch (item.getGroupId()) {
                        case 1:
                                if (wallpaperAllowed) {
                                        // Request code 2 must match the case in
                                        // onRequestPermissionsResult. pendingItemId is stored
                                        // first so the photo can still be found after the
                                        // asynchronous permission result arrives.
                                        pendingPermissionRequest = 2;
                                        pendingItemId = selectedIndex;

                                        if (ContextCompat.checkSelfPermission(
                                                                this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                != PackageManager.PERMISSION_GRANTED) {

                                                if (ActivityCompat.shouldShowRequestPermissionRationale(
                                                                this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                        String message = this.getString(R.string.file_save_permission_request);

                                                        DialogInterface.OnClickListener dialogCallback = new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public final void onClick(DialogInterface dialog, int response) {
                                                                        switch (response) {
                                                                                case DialogInterface.BUTTON_POSITIVE:
                                                                                        ActivityCompat.requestPermissions(Gallery112782.this,
                                                                                                        new String[] {
                                                                                                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                                                                        },
                                                                                                        pendingPermissionRequest);
                                                                                        break;

                                                                                default:
                                                                                        break;
                                                                        }
                                                                }
                                                        };

                                                        new AlertDialog.Builder(this).setMessage(message)
                                                                        .setPositiveButton(android.R.string.ok, dialogCallback)
                                                                        .setNegativeButton(android.R.string.cancel, dialogCallback)
                                                                        .create().show();
                                                } else {
                                                        ActivityCompat.requestPermissions(this,
                                                                        new String[] {
                                                                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                                        },
                                                                        2);
                                                }
                                        } else {
                                                // The permission is already granted, so the
                                                // wallpaper is set at once with no round trip.
                                                setAsWallpaper(pendingItemId);
                                        }
                                }
                                break;

                        case 2:
                                break;

                        case 3: {
                                if (shareAllowed) {
                                        Intent intent = null;
                                        if (shareAllowed) {
                                                intent = new Intent(Intent.ACTION_SEND);
                                                intent.setType("image/jpeg");

                                                // Attach the photo to the share intent
                                                String assetPath = this.getAssetPath(selectedIndex);
                                                if (assetPath != "") {
                                                       // The stream is a content Uri under the app's file
                                                       // asset provider authority with the asset path
                                                       // appended. Receiving apps then read the asset
                                                       // through that provider, not from a file path.
                                                       intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.privara.hairstyle.teen.hair.haircut.provider.FileAssetProvider/" + assetPath));
                                                       // Wrapping the intent in a chooser makes the user
                                                       // pick a target app each time.
                                                       intent = Intent.createChooser(intent, getString(R.string.share_using));
                                                } else {
                                                    intent = null;
                                                }
                                        }

                                        if (intent != null) {
                                                this.startActivity(intent);
                                        }
                                }
                                break;
                        }

                        default:
                                return super.onContextItemSelected(item);
                }

                return true;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                switch (requestCode) {
                        case 2:
                                // An empty grantResults means the request was interrupted and
                                // nothing is granted. The wallpaper is only set for an explicit
                                // grant of the first permission.
                                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                        // This uses the position saved when the request was made,
                                        // because the menu item is gone by now.
                                        setAsWallpaper(pendingItemId);
                                }
                                break;

                        default:
                                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                                break;
                }
        }

        /* (non-Javadoc)
         * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
         */
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                return super.onCreateOptionsMenu(menu);
        }

        /* (non-Javadoc)
         * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                return super.onOptionsItemSelected(item);
        }

        @Override
        protected void setContentView() {
                // The layout must contain R.id.recycler. If it does not, onCreate skips all the
                // list setup.
                setContentView(R.layout.photo_index_main);
        }

        /* (non-Javadoc)
         * @see android.app.Activity#onPause()
         */
        @Override
        protected void onPause() {
                super.onPause();
        }

        /* (non-Javadoc)
         * @see Activity#onResume()
         */
        @Override
        protected void onResume() {
                super.onResume();
        }

        /* (non-Javadoc)
         * @see android.app.Activity#onStart()
         */
        @Override
        protected void onStart() {
                super.onStart();
        }

        /* (non-Javadoc)
         * @see android.app.Activity#onStop()
         */
        @Override
        protected void onStop() {
                super.onStop();
        }

        /* (non-Javadoc)
         * @see android.app.Activity#onDestroy()
         */
        @Override
        public void onDestroy() {
                super.onDestroy();

                //Unregister our wallpaper receiver.
                unregisterReceiver(wallpaperReceiver);
        }

        @Override
        public void onBackPressed() {
                super.onBackPressed();
        }

        /**
	 * A {@link BroadcastReceiver} that is notified when the wallpaper has changed
	 *
	 */
        private final class WallpaperChangeReceiver extends BroadcastReceiver {
                /* (non-Javadoc)
                 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
                 */
                @Override
                public final void onReceive(final Context context, final Intent intent) {
                        // The toast only appears when this activity started the change. Wallpaper
                        // changes made by other apps are ignored.
                        if (wallpaperPending) {
                                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                                // The flag is cleared so a later outside change does not show the
                                // toast again.
                                wallpaperPending = false;
                        }
                }
        }

        @Override
        public String[] getParentClassNamesArray() {
                return this.getResources().getStringArray(R.array.activity_000_classes);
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
                return Gallery112782.navigationHelper.isReachable(this, "material");
        }

        @Override
        protected boolean isDetailActivity() {
                return false;
        }

        @Override
        protected String getActivityTitleForAnalytics() {
                return this.getString(R.string.Gallery112782_activity_title);
        }

        @Override
        protected String getActivityTypeForAnalytics() {
                return "Photo Index";
        }

        /**
         * Copy this photo to external storage, returns the Uri to the file that was copied to
         *
         * @param position the position of the photo in the gallery
         * @param asWallpaper True if the copy should be named after "wallpaper" instead of the photo
         * @return The Uri for the new file. null is returned if the photo has no asset path or the copy fails.
         */
        private Uri copyPhotoToStorage(final int position, final boolean asWallpaper) {
                Uri result = null;

                final String assetPath = this.getAssetPath(position);
                if (assetPath != "") {
                        // The asset path is parsed as a Uri only to pull out its last segment as
                        // the file name.
                        final Uri existing = Uri.parse(assetPath);
                        if (existing != null) {
                                File photoFile = null;

                                String baseFilename = existing.getLastPathSegment();
                                // The extension includes the dot and is taken from the last dot,
                                // so "a.b.png" gives ".png".
                                String extension = baseFilename.substring(baseFilename.lastIndexOf("."));

                                if (asWallpaper) {
                                        // For a wallpaper copy, only the base becomes
                                        // "wallpaper". The photo's own extension is kept whenever
                                        // a name exists.
                                        if (baseFilename == null || "".equals(baseFilename)) {
                                                baseFilename = "wallpaper";
                                                extension = ".jpg";
                                        } else {
                                                extension = baseFilename.substring(baseFilename.lastIndexOf("."));
                                                baseFilename = "wallpaper";
                                        }
                                } else if (baseFilename == null || "".equals(baseFilename)) {
                                        baseFilename = "image";
                                        extension = ".jpg";
                                }

                                // Get or create the directory for this
                                File destinationDirectory = null;

                                // API 8 added the public Pictures directory. Older devices build
                                // the same path by hand under external storage.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                                        destinationDirectory = new File(
                                                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                                        File.separator + "Teen Boys Hairstyles");
                                } else {
                                        destinationDirectory = new File(
                                                        Environment.getExternalStorageDirectory()
                                                        + File.separator + "Pictures"
                                                        + File.separator + "Teen Boys Hairstyles");
                                }

                                if (!destinationDirectory.exists()) {
                                        // The mkdirs result is not checked. A failure shows up
                                        // later as an IOException while copying.
                                        destinationDirectory.mkdirs();
                                }

                                String photoFileParent = destinationDirectory.getAbsolutePath();

                                // Make a unique filename
                                if (photoFileParent != null) {
                                        photoFileParent = makeUniqueFileUri(photoFileParent, baseFilename, extension);
                                }

                                // Get the full path now
                                if (photoFileParent != null) {
                                        result = Uri.parse(photoFileParent);
                                        if (result != null) {
                                                photoFile = new File(result.getPath());
                                        }
                                }

                                // Copy the file
                                if (photoFile != null) {
                                        try {
                                                // Copying goes through openFd, so the asset must be
                                                // openable as a file descriptor.
                                                copyStream(this.getResources().getAssets().openFd(assetPath), photoFile);

                                                Intent intent = new Intent(
                                                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                                result);
                                                // The media scanner broadcast makes the new file
                                                // visible to gallery apps and MediaStore queries.
                                                this.sendBroadcast(intent);
                                        } catch (IOException e) {
                                                e.printStackTrace();
                                                result = null;
                                        }
                                }
                        }
                }

                return result;
        }

        /**
         * Returns an empty string when the array entry is empty. Callers check for that value
         * before using the path.
         */
        private String getAssetPath(int position) {
                String path = "";
                String[] photoFiles = this.getResources().getStringArray(R.array.Gallery112782_photo_files);
                // The position indexes both this photo_files array and the photo_index_files array
                // used by the adapter. The two arrays must list the photos in the same order, or
                // share and wallpaper act on a different photo from the one shown.
                if (!"".equals(photoFiles[position])) {
                        path = "Gallery112782/gallery_694213_643516_112782/" + photoFiles[position];
                }
                return path;
        }

        /**
         * Returns a Uri for a file with the supplied directory and basename.
         *
         * @param directory The path that the file will be in
         * @param baseName The base name to use for the file. This may be suffixed with a number to ensure a unique
         * filename.
         * @param extension The extension of the file to append onto baseName.
         * @return The complete filename for the file with the directory, basename, and extension.
         */
        private static String makeUniqueFileUri(final String directory, final String baseName, final String extension) {
                // Start with the default name
                String candidateName = baseName + extension;

                int curSuffix = 0;
                File uniqueFile = new File(directory, candidateName);
                // Numbers are appended until a free name is found. If "wallpaper.jpg" exists, the
                // next tries are "wallpaper1.jpg", then "wallpaper2.jpg", and so on.
                while (uniqueFile.exists()) {
                        curSuffix++;
                        candidateName = baseName + curSuffix + extension;
                        uniqueFile = new File(directory, candidateName);
                }

                // The directory and name are joined into a file Uri string, which
                // copyPhotoToStorage parses back into a path.
                return "file://" + directory + File.separator + candidateName;
        }

        /**
         * Saves an {@link AssetFileDescriptor} to a {@link File} on disk
         *
         * @param inputFd {@link AssetFileDescriptor} to save
         * @param outputFile {@link File} to save the contents of the inputFd to
         * @throws IOException
         */
        private static void copyStream(final AssetFileDescriptor inputFd, final File outputFile) throws IOException {
                InputStream in = null;
                OutputStream out = null;
                try {
                        in = new BufferedInputStream(inputFd.createInputStream());
                        // FileOutputStream creates or truncates the target. makeUniqueFileUri has
                        // already picked a name that did not exist.
                        out = new BufferedOutputStream(new FileOutputStream(outputFile));

                        // Transfer bytes from in to out
                        byte[] buf = new byte[8192];
                        int len;
                        // read returns -1 only at end of stream. Each chunk writes exactly the len
                        // bytes read, because the last chunk is usually short.
                        while ((len = in.read(buf)) != -1) {
                                out.write(buf, 0, len);
                        }
                } catch (final IOException ioe) {
                        ioe.printStackTrace();
                        // The error is logged and then rethrown so copyPhotoToStorage sees the
                        // failure.
                        throw ioe;
                } finally {
                        try {
                                if (in != null) {
                                        in.close();
                                }
                                if (out != null) {
                                        out.close();
                                }
                        } catch (final IOException ioe) {
                                ioe.printStackTrace();
                                throw ioe;
                        }
                }
        }

        /**
         * Sets the supplied photo to be the wallpaper for the device
         *
         * @param position the position of the photo to be set as the wallpaper
         */
        private void setAsWallpaper(final int position) {
                if (wallpaperAllowed) {
                        // Before Gingerbread the asset stream goes straight to WallpaperManager,
                        // unless the fallback forces the chooser. Later versions copy the file out
                        // and let the user pick a wallpaper app.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isChooserForced()) {
                                final String assetPath = this.getAssetPath(position);
                                if (assetPath != "") {
                                        try {
                                                // The flag is set before setStream so the broadcast
                                                // that setStream triggers finds it true and shows
                                                // the success toast.
                                                wallpaperPending = true;
                                                InputStream inputStream = this.getResources().getAssets().open(assetPath);
                                                WallpaperManager wm = WallpaperManager.getInstance(Gallery112782.this);
                                                try {
                                                        wm.setStream(inputStream);
                                                } finally {
                                                        inputStream.close();
                                                }
                                                Gallery112782.this.getActivityTitleForAnalytics();
                                        } catch (IOException e) {
                                                // If wallpaper could not be set display error
                                                wallpaperPending = false;
                                                Toast.makeText(Gallery112782.this,
                                                                R.string.failed_to_set_wallpaper,
                                                                Toast.LENGTH_LONG).show();
                                        }
                                }
                        } else if (wallpaperAllowed) {
                                final String assetPath = this.getAssetPath(position);
                                if (assetPath != "") {
                                        // wallpaperAllowed is always true here, so the copy is
                                        // named "wallpaper" plus a number and keeps the photo's
                                        // extension.
                                        Uri newWallpaperUri = this.copyPhotoToStorage(position, wallpaperAllowed);
                                        if (newWallpaperUri == null) {
                                                Toast.makeText(Gallery112782.this,
                                                                R.string.failed_to_set_wallpaper,
                                                                Toast.LENGTH_LONG).show();
                                                return;
                                        }
                                        File fileToSet = new File(newWallpaperUri.getPath());
                                        String path = fileToSet.getAbsolutePath();
                                        ContentResolver cr = this.getContentResolver();
                                        // Look up an existing MediaStore row for the copied file
                                        // by its absolute path. Reusing its id avoids inserting a
                                        // duplicate entry.
                                        final Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                        new String[] {
                                                                        MediaStore.Images.ImageColumns._ID
                                                        },
                                                        MediaStore.Images.ImageColumns.DATA + "=? ",
                                                        new String[] {
                                                                        path
                                                        }, null);

                                        // Set the content URI which is used to set the wallpaper
                                        Uri contentUri = null;
                                        if (null != cursor && cursor.moveToFirst()) {
                                                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                                                contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                                        } else if (fileToSet.exists()) {
                                                // create content values
                                                ContentValues values = new ContentValues();
                                                values.put(MediaStore.MediaColumns.DATA, path);

                                                // If there is no row yet but the file exists, a new
                                                // entry is inserted with just its path. If the file
                                                // is missing, contentUri stays null and no chooser
                                                // is launched.
                                                contentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                        }
                                        if (cursor != null) {
                                                cursor.close();
                                        }

                                        // Launch the wallpaper chooser
                                        if (contentUri != null) {
                                                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                                intent.setDataAndType(contentUri, "image/*");
                                                // The MIME type is also passed as an extra because
                                                // some wallpaper handlers read "mimeType" and not
                                                // the intent type.
                                                intent.putExtra("mimeType", "image/*");
                                                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                                                // NEW_TASK starts the chooser in its own task.
                                                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                Gallery112782.this.getActivityTitleForAnalytics();
                                                try {
                                                        Gallery112782.this.startActivity(chooser);
                                                } catch (ActivityNotFoundException e) {
                                                        // With no app able to handle ATTACH_DATA, the
                                                        // configured fallback is tried first. The direct
                                                        // WallpaperManager path is used only when there is
                                                        // no fallback.
                                                        if (WallpaperFallback.hasFallback()) {
                                                                WallpaperFallback.launchFallback(this);
                                                        } else {
                                                                try {
                                                                        if (assetPath != "") {
                                                                                try {
                                                                                        // As in the pre-Gingerbread branch, the flag is set
                                                                                        // before setStream so the change broadcast reports
                                                                                        // success.
                                                                                        wallpaperPending = true;
                                                                                        InputStream inputStream = this.getResources().getAssets().open(assetPath);
                                                                                        WallpaperManager wm = WallpaperManager.getInstance(Gallery112782.this);
                                                                                        try {
                                                                                                wm.setStream(inputStream);
                                                                                        } finally {
                                                                                                inputStream.close();
                                                                                        }
                                                                                        Gallery112782.this.getActivityTitleForAnalytics();
                                                                                } catch (IOException ee) {
                                                                                        // If wallpaper could not be set display error
                                                                                        wallpaperPending = false;
                                                                                        Toast.makeText(Gallery112782.this,
                                                                                                        R.string.failed_to_set_wallpaper,
                                                                                                        Toast.LENGTH_LONG).show();
                                                                                }
                                                                        }
                                                                } catch (NullPointerException ne) {
                                                                        // Ignored
                                                                }
                                                        }
                                                }
                                        }
                                }
                        }

                }
        }
}
