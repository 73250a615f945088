/*
 * Two-level bitmap cache serving as Volley's ImageLoader.ImageCache: an in-memory LRU of at most 8
 * MiB of bitmap bytes sits in front of a disk store under the same keys. Reads try memory first
 * and promote disk hits; saves write both levels unless a quality is given. Async methods run on a
 * cached thread pool and post listener callbacks to the main thread, so they may be called from
 * any thread.
 */
package net.sydevia.task.frame.file.bitmap.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.ImageLoader;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import net.sydevia.task.frame.file.bitmap.cache.impl.BitmapDiskCache;
import net.sydevia.task.frame.file.bitmap.cache.impl.BitmapLruCache;
import net.sydevia.task.frame.file.storage.StorageManager;
import net.sydevia.task.utils.MLog;

public class BitmapCache implements ImageLoader.ImageCache {
    /**
     * Byte budget for the memory level, since BitmapLruCache sizes entries by getByteCount: 8 *
     * 1024 * 1024 = 8,388,608 bytes, so two 1024x1024 ARGB_8888 bitmaps (4 MiB each) fill it.
     */
    private static final int MAX_SIZE = 8 * 1024 * 1024;
    private BitmapDiskCache bitmapDiskCache;
    private BitmapLruCache<String> bitmapLruCache;
    private Executor executors;
    private Handler handler;

    public static BitmapCache getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        public static final BitmapCache INSTANCE = new BitmapCache();
    }

    private BitmapCache() {
        bitmapDiskCache = new BitmapDiskCache();
        bitmapLruCache = new BitmapLruCache<String>(MAX_SIZE);
        executors = Executors.newCachedThreadPool();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public boolean isBitmapExists(String key) {
        return bitmapDiskCache.exists(key);
    }

    /**
     * Removing from memory also puts the bitmap into the reuse pool, since LruCache.remove
     * triggers entryRemoved.
     */
    public void removeBitmap(String key) {
        bitmapLruCache.remove(key);
        bitmapDiskCache.delete(key);
    }

    /**
     * Evicting everything sends all memory bitmaps to the reuse pool; the disk side is cleared
     * through StorageManager.deleteAllFiles rather than key by key.
     */
    public void clearBitmap() {
        bitmapLruCache.release();
        StorageManager.getInstance().deleteAllFiles();
    }

    @Override
    public Bitmap getBitmap(String key) {
        // A disk hit is copied into memory so the next lookup skips decoding; a miss at both
        // levels returns null.
        Bitmap bitmap = bitmapLruCache.get(key);
        if (bitmap == null) {
            bitmap = bitmapDiskCache.read(key);
            if (bitmap != null) {
                bitmapLruCache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * A null listener returns at once without reading anything; otherwise the bitmap, possibly
     * null, goes to beforeReady on the pool thread and then to onReady on the main thread.
     */
    public void getBitmapAsync(final String key, final BitmapReadyListener bitmapListener) {
        if (null == bitmapListener) return;
        executors.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap newBitmap = getBitmap(key);
                bitmapListener.beforeReady(newBitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        bitmapListener.onReady(newBitmap);
                    }
                });
            }
        });
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        // Volley's ImageLoader calls this after fetching; the save runs on the pool so the caller
        // does not wait for disk I/O.
        saveBitmapAsync(key, bitmap, null);
    }

    public void saveBitmap(String key, Bitmap bitmap) {
        bitmapLruCache.put(key, bitmap);
        bitmapDiskCache.save(key, bitmap);
    }

    public void saveBitmap(String key, Bitmap bitmap, int quality) {
        bitmapDiskCache.save(key, bitmap, quality);
    }

    public void saveBitmapAsync(final String key, final Bitmap bitmap) {
        saveBitmapAsync(key, bitmap, null);
    }

    public void saveBitmapAsync(final String key, final Bitmap bitmap, final BitmapSaveListener listener) {
        executors.execute(new Runnable() {
            @Override
            public void run() {
                // beforeSave may replace the bitmap; the replacement is what gets stored and
                // passed to afterSaved, while the log line still prints the original.
                Bitmap newBitmap = bitmap;
                if (listener != null) {
                    newBitmap = listener.beforeSave(bitmap);
                }
                MLog.d("=====save bitmap ===key:" + key + "====bitmap:" + bitmap);
                saveBitmap(key, newBitmap);
                if (listener != null) {
                    final Bitmap finalNewBitmap = newBitmap;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.afterSaved(finalNewBitmap);
                        }
                    });
                }
            }
        });
    }

    public void saveBitmapAsync(final String key, final Bitmap bitmap, final int quality, final BitmapSaveListener listener) {
        executors.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap newBitmap = bitmap;
                if (listener != null) {
                    newBitmap = listener.beforeSave(bitmap);
                }
                MLog.d("=====save bitmap ===key:" + key + "====bitmap:" + bitmap);
                saveBitmap(key, newBitmap, quality);
                if (listener != null) {
                    final Bitmap finalNewBitmap = newBitmap;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.afterSaved(finalNewBitmap);
                        }
                    });
                }
            }
        });
    }

    public interface BitmapReadyListener {
        /**
         * run in io thread
         *
         * @param bitmap
         */
        void beforeReady(Bitmap bitmap);

        /**
         * run in main thread
         *
         * @param bitmap
         */
        void onReady(Bitmap bitmap);
    }

    public interface BitmapSaveListener {
        /**
         * run in io thread
         *
         * @param bitmap
         */
        Bitmap beforeSave(Bitmap bitmap);

        /**
         * run in main thread
         *
         * @param bitmap
         */
        void afterSaved(Bitmap bitmap);
    }

    /**
     * options must already carry outWidth, outHeight and an inSampleSize of at least 1, as from a
     * bounds-only decode, because the reuse check reads them; when no pooled bitmap fits, inBitmap
     * is left unset and the decoder allocates normally.
     */
    public BitmapFactory.Options addInBitmapOptions(BitmapFactory.Options options) {
        // inBitmap only works with mutable bitmaps, so force the decoder to
        // return mutable bitmaps.
        options.inMutable = true;
        Bitmap inBitmap = bitmapLruCache.getBitmapFromReusableSet(options);
        if (inBitmap != null) {
            options.inBitmap = inBitmap;
        }
        return options;
    }
}
