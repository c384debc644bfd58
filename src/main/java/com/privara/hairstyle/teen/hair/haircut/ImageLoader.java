/*
 * Decodes asset photos one at a time on a single worker thread and keeps the drawables in an LRU
 * cache sized to an eighth of the heap. load returns a cached drawable at once; on a miss it
 * queues a decode and returns null, and the worker caches the result and posts it to the
 * ImageTarget on the main thread. One instance serves the whole process and holds the application
 * context.
 */
package com.privara.hairstyle.teen.hair.haircut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes photos from the app's assets on a background thread and keeps the drawables in a
 * memory cache.
 */
public class ImageLoader {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ImageLoader instance;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Capacity and entry sizes are both in bytes: a maxMemory of 256 MB gives a 32 MB limit, and a
     * 1000x800 ARGB_8888 bitmap counts 3,200,000 bytes.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageLoader(Context context) {
        // Only the application context is kept, so the process-wide instance does not keep the
        // first caller's activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; later calls ignore
     * their context argument.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset, or null after starting its decode, whose result
     * goes to the target on the main thread.
     */
    public BitmapDrawable load(final String assetPath, final ImageTarget target) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = context.getAssets().open(assetPath);
                    try {
                        // decodeStream returns null when the data is not a decodable image.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A read failure or undecodable data leaves bitmap null, so the target is never
                // called and the view keeps its tag and no image.
                if (bitmap == null) {
                    return;
                }
                final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                // LruCache is synchronized, so putting from the worker while the main thread reads
                // in load is allowed.
                cache.put(assetPath, drawable);
                // Delivery is posted to the main looper because views may only be changed on the
                // main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        target.onLoaded(drawable);
                    }
                });
            }
        });
        // Null tells the caller the image will arrive later through the target, not from this
        // call.
        return null;
    }
}
