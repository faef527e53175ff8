/*
 * Keeps one shared loader that serves bitmaps from a memory LRU cache and otherwise decodes them
 * on a fixed pool of threads, from a file path or an HTTP url. A finished decode is cached, then
 * posted to the main thread. The view's tag holds the url most recently asked for it, and the
 * bitmap is set only if the tag still matches, so a view reused for another url never shows the
 * older image.
 */
package com.raldanor.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.raldanor.log.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads images from the network or from files on a pool of threads, keeps them in memory and sets
 * each on its view only while the view still waits for that url.
 */
public class ImageLoader {
    public enum Type {
        FIFO, LIFO
    }

    /**
     * Built by the first getInstance call; the thread count and queue order of later calls are
     * ignored.
     */
    private static ImageLoader mInstance;
    private final ThreadPoolExecutor mThreadPool;
    private final LruCache<String, Bitmap> mLruCache;
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, final Type type) {
        // LIFO puts each new request at the head, so the latest one runs first.
        BlockingQueue<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable runnable) {
                // The executor hands work to the queue through offer whenever all core threads are
                // busy, so LIFO lets the newest request jump ahead. The deque is unbounded, so
                // offer never refuses.
                return type == Type.LIFO ? offerFirst(runnable) : offerLast(runnable);
            }
        };
        // With core and maximum size equal, the pool never grows past threadCount, and the
        // keep-alive has no effect.
        mThreadPool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, queue);
        // The budget is an eighth of the maximum heap, in bytes: with 256 MB it is 32 MB.
        mLruCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Each entry costs its pixel bytes, in the same unit as the budget above.
                return value.getByteCount();
            }
        };
    }

    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (mInstance == null) {
            mInstance = new ImageLoader(threadCount, type);
        }
        return mInstance;
    }

    public void loadImage(String url, ImageView imageView, boolean isFromNet) {
        loadImage(url, imageView, isFromNet, null, 1);
    }

    /**
     * @param placeholder shown until the image arrives, and kept when it fails; null leaves the view as it is
     */
    public void loadImage(final String url, final ImageView imageView, final boolean isFromNet, Drawable placeholder, final int inSampleSize) {
        // The tag is set before the cache check, so any load still running for an older url finds
        // a mismatch and leaves the view alone.
        imageView.setTag(url);
        Bitmap cached = mLruCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (placeholder != null) {
            imageView.setImageDrawable(placeholder);
        }
        // Requests are not merged, so two misses for one url decode it twice.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(url, isFromNet, inSampleSize);
                if (bitmap == null) {
                    // On failure nothing is cached or posted, so the placeholder stays.
                    return;
                }
                mLruCache.put(url, bitmap);
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This check runs on the main thread, which is the only place the tag is
                        // set.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String url, boolean isFromNet, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        if (!isFromNet) {
            // In file mode the url is read as a file path.
            return BitmapFactory.decodeFile(url, options);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            Logger.e("loadImage failed: " + url + " " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
