package com.privara.hairstyle.teen.hair.haircut;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests know of the four galleries, and waiting for the image loader. */
final class Galleries {

    static final Class<?>[] ALL = {
            Gallery111579.class, Gallery111582.class, Gallery112775.class, Gallery112782.class
    };

    private Galleries() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static String[] photoFiles(Class<?> gallery, String kind) {
        Context app = app();
        // Arrays are looked up by the name <simple class name>_<kind>, for example
        // Gallery111579_photo_files.
        return app.getResources().getStringArray(app.getResources()
                .getIdentifier(gallery.getSimpleName() + "_" + kind, "array", app.getPackageName()));
    }

    static String assetPath(Class<?> gallery, int position) {
        String name = gallery.getSimpleName();
        // Rebuilds the folder that the _Content constructors pass to PhotoActivity. Both must
        // change together.
        return name + "/gallery_694213_643516_" + name.substring("Gallery".length()) + "/"
                + photoFiles(gallery, "photo_files")[position];
    }

    static String title(Class<?> gallery) {
        Context app = app();
        return app.getString(app.getResources()
                .getIdentifier(gallery.getSimpleName() + "_activity_title", "string", app.getPackageName()));
    }

    /** The launcher activity's intent, as the package manager finds it in the manifest. */
    static Intent launcher() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> Class<T> classOf(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked, so the component must name an Activity class.
        return (Class<T>) Class.forName(intent.getComponent().getClassName());
    }

    /** Starts the launcher activity and lets it settle. */
    static Activity startLauncher() throws ClassNotFoundException {
        Intent intent = launcher();
        Activity activity = Robolectric.buildActivity(Galleries.<Activity>classOf(intent), intent).setup().get();
        // idle() runs the work already posted to the main thread, so the activity has settled
        // before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Width x height of the photo asset at this position of the gallery. */
    static String assetSize(Class<?> gallery, int position) throws IOException {
        InputStream in = app().getAssets().open(assetPath(gallery, position));
        try {
            return size(BitmapFactory.decodeStream(in));
        } finally {
            in.close();
        }
    }

    /** Width x height of the photo that the view shows, once the image loader has delivered it. */
    static String shownSize(ImageView view) throws InterruptedException {
        awaitImage(view);
        // The drawable is always a BitmapDrawable, because ImageLoader only delivers those.
        return size(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /** Runs the main looper until the view has a drawable from the image loader. */
    static void awaitImage(ImageView view) throws InterruptedException {
        // Polls for up to 10 s. The decode runs on the loader's own thread, and its result arrives
        // only as a task posted to the main looper, which idle() runs.
        long end = System.currentTimeMillis() + 10000;
        while (view.getDrawable() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if no image arrived before the timeout.
        assertTrue("image loaded", view.getDrawable() != null);
    }
}
