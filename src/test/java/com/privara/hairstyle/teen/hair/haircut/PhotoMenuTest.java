/*
 * Robolectric tests of the context menu that a long press on a gallery thumbnail opens. It offers
 * wallpaper and share items; wallpaper first asks for storage permission, showing a rationale
 * dialog when one is due, and continues only on a granted result. With permission it copies the
 * photo into the public pictures folder, registers the copy with MediaStore and opens a set-as
 * chooser, or sets the wallpaper directly and toasts once when no set-as app exists. Share sends
 * the asset through FileAssetProvider.
 */
package com.privara.hairstyle.teen.hair.haircut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoMenuTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Group ids of the wallpaper and share items; each item's id is the thumbnail position, as the
     * first test checks.
     */
    private static final int WALLPAPER = 1;
    private static final int SHARE = 3;
    /**
     * Thumbnail position used by choose and asset, so copied and shared bytes are compared with
     * the same photo.
     */
    private static final int POSITION = 1;

    private final Application app = (Application) Galleries.app();

    /** Long-presses the thumbnail and returns the items of the context menu that opens. */
    private static List<MenuItem> longPress(AndromoActivity activity, int position) {
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position).performLongClick();
        // The context menu appears as the latest AlertDialog, and its list adapter yields the
        // MenuItem objects themselves.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<MenuItem> items = new ArrayList<MenuItem>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add((MenuItem) list.getAdapter().getItem(i));
        }
        return items;
    }

    /** Chooses the item of this group from the thumbnail's context menu, as a user taps it. */
    private static void choose(AndromoActivity activity, int group) {
        // Each long press opens a new dialog, so the list is read again from the newest one.
        List<MenuItem> items = longPress(activity, POSITION);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getGroupId() == group) {
                // Taps each item whose group matches; with one item per group this taps exactly
                // one.
                list.performItemClick(null, i, i);
            }
        }
        // Idling lets work posted by the click, such as dialogs or started activities, run before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent startedChooserTarget(AndromoActivity activity) {
        // Both flows wrap their target intent in ACTION_CHOOSER and carry it in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static byte[] bytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream; otherwise n bytes are copied on each pass.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed here, so callers can pass a freshly opened one inline.
            in.close();
        }
    }

    private byte[] asset(Class<?> gallery) throws IOException {
        return bytes(app.getAssets().open(Galleries.assetPath(gallery, POSITION)));
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatPhoto() {
        for (Class<?> gallery : Galleries.ALL) {
            List<MenuItem> items = longPress(GalleryTest.open(gallery), 2);
            // Exactly two items, wallpaper first and share second.
            assertEquals(2, items.size());
            assertEquals(app.getString(R.string.photo_context_menu_wallpaper),
                    items.get(0).getTitle().toString());
            // Group and item id joined as group/item, e.g. 1/2 for the wallpaper item of thumbnail
            // 2.
            assertEquals(WALLPAPER + "/2", items.get(0).getGroupId() + "/" + items.get(0).getItemId());
            assertEquals(app.getString(R.string.photo_context_menu_share),
                    items.get(1).getTitle().toString());
            assertEquals(SHARE + "/2", items.get(1).getGroupId() + "/" + items.get(1).getItemId());
        }
    }

    @Test
    public void wallpaperAsksForStoragePermissionAndGoesOnOnlyWhenGranted() {
        for (Class<?> gallery : Galleries.ALL) {
            AndromoActivity activity = GalleryTest.open(gallery);
            choose(activity, WALLPAPER);
            // With no rationale due, the permission request goes out directly with request code 2.
            assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
            assertArrayEquals(new String[] { STORAGE },
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions);

            activity = GalleryTest.open(gallery);
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
            choose(activity, WALLPAPER);
            // With a rationale due, no request is made until the dialog's positive button is
            // clicked.
            assertNull(shadowOf(activity).getLastRequestedPermission());
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);

            // Clearing started activities lets the null check below see only what the permission
            // results start.
            shadowOf(activity).clearNextStartedActivities();
            String[] permissions = { STORAGE };
            // A denial and an empty results array, as when the request is cancelled, must both
            // start nothing.
            activity.onRequestPermissionsResult(2, permissions,
                    new int[] { PackageManager.PERMISSION_DENIED });
            activity.onRequestPermissionsResult(2, permissions, new int[0]);
            assertNull(shadowOf(activity).getNextStartedActivity());
            activity.onRequestPermissionsResult(2, permissions,
                    new int[] { PackageManager.PERMISSION_GRANTED });
            // Only a granted result goes on to the set-as chooser.
            assertEquals(Intent.ACTION_ATTACH_DATA, startedChooserTarget(activity).getAction());
        }
    }

    @Test
    public void wallpaperCopiesThePhotoRegistersItAndOffersSetAs() throws Exception {
        // Granting storage up front makes the wallpaper flow skip the permission request.
        shadowOf(app).grantPermissions(STORAGE);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Teen Boys Hairstyles");
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        for (Class<?> gallery : Galleries.ALL) {
            // Emptying the folder makes the first copy wallpaper.jpg, so a second choice in the
            // same folder must be named wallpaper1.jpg.
            for (File old : folder.exists() ? folder.listFiles() : new File[0]) {
                old.delete();
            }
            AndromoActivity activity = GalleryTest.open(gallery);
            for (String name : new String[] { "wallpaper.jpg", "wallpaper1.jpg" }) {
                choose(activity, WALLPAPER);
                File copy = new File(folder, name);
                // The copy must be byte-for-byte identical to the asset.
                assertArrayEquals(gallery + " " + name, asset(gallery), bytes(new FileInputStream(copy)));
                List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
                // The last insert is the one made by this choice.
                ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
                assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
                // The registered row's DATA column holds the copy's absolute path.
                assertEquals(copy.getAbsolutePath(),
                        insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));

                Intent setAs = startedChooserTarget(activity);
                assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
                Uri row = setAs.getData();
                // The set-as data must be a single row under the external images table.
                assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        row.getLastPathSegment()), row);
            }
        }
    }

    @Test
    public void withoutASetAsAppTheWallpaperIsSetDirectlyAndConfirmedOnce() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checking on, starting an intent that no activity handles fails, which here
        // leaves only the direct wallpaper path.
        shadowOf(app).checkActivities(true);
        for (int i = 0; i < Galleries.ALL.length; i++) {
            Class<?> gallery = Galleries.ALL[i];
            choose(GalleryTest.open(gallery), WALLPAPER);
            // The system wallpaper must have the same dimensions as the photo asset.
            assertEquals(Galleries.assetSize(gallery, POSITION), Galleries.size(
                    shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)));

            // Two change broadcasts are sent, yet the toast count below must grow by exactly one
            // per gallery.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.wallpaper_set_successfully),
                    ShadowToast.getTextOfLatestToast());
            // Toasts accumulate across loop passes, so after gallery i the total is i + 1.
            assertEquals(i + 1, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void shareOffersThePhotoThroughTheAssetProvider() throws Exception {
        for (Class<?> gallery : Galleries.ALL) {
            AndromoActivity activity = GalleryTest.open(gallery);
            choose(activity, SHARE);
            Intent send = startedChooserTarget(activity);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The shared photos are JPEG, so the send type is image/jpeg.
            assertEquals("image/jpeg", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The authority is the provider's class name, and the URI path is the asset path,
            // which the provider strips of its leading slash.
            assertEquals("content://com.privara.hairstyle.teen.hair.haircut.provider.FileAssetProvider/"
                    + Galleries.assetPath(gallery, POSITION), stream.toString());
            // Reading through the content resolver goes through FileAssetProvider.openAssetFile
            // and must return the asset's exact bytes.
            assertArrayEquals(asset(gallery), bytes(app.getContentResolver().openInputStream(stream)));
        }
    }
}
