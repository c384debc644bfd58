package com.privara.hairstyle.teen.hair.haircut;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
        return app.getResources().getStringArray(app.getResources()
                .getIdentifier(gallery.getSimpleName() + "_" + kind, "array", app.getPackageName()));
    }

    static String assetPath(Class<?> gallery, int position) {
        String name = gallery.getSimpleName();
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

    /** Starts the launcher activity and lets it settle. */
    static Activity startLauncher() throws ClassNotFoundException {
        Intent intent = launcher();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Bitmap decode(String assetPath) throws IOException {
        InputStream in = app().getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /** Runs the main looper until every view has a drawable from the image loader. */
    static void awaitImages(ImageView... views) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        for (ImageView view : views) {
            while (view.getDrawable() == null && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("image loaded", view.getDrawable() != null);
        }
    }
}
