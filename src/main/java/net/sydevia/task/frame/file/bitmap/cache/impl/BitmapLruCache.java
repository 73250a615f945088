/*
 * Memory level of the bitmap cache, measured in bytes, plus a pool of bitmaps that have left it.
 * PrivateLruCache sizes each entry by getByteCount. Whenever an entry is evicted, replaced or
 * removed, it wraps the old bitmap in a SoftReference in mReusableBitmaps.
 * getBitmapFromReusableSet later hands out a pooled bitmap large enough for a decode, so the
 * decoder can write into it through inBitmap.
 */
package net.sydevia.task.frame.file.bitmap.cache.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BitmapLruCache<K> {
    private int mMaxSize;
    private LruCache<K, Bitmap> mLruCache;
    /**
     * Synchronized because entryRemoved and getBitmapFromReusableSet may run on different threads;
     * soft references let the garbage collector reclaim pooled bitmaps under memory pressure.
     */
    Set<SoftReference<Bitmap>> mReusableBitmaps;

    public BitmapLruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize must be greater than 0!");
        }
        mMaxSize = maxSize;
        mLruCache = new PrivateLruCache<K>(maxSize);
        mReusableBitmaps =
                Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());
    }

    /**
     * A null key or bitmap is ignored and returns null; otherwise this returns the bitmap
     * previously stored under the key, or null.
     */
    public Bitmap put(K key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return null;
        }
        return mLruCache.put(key, bitmap);
    }

    public Bitmap get(K key) {
        return mLruCache.get(key);
    }

    public int getMaxSize() {
        return mMaxSize;
    }

    public Bitmap remove(K key) {
        return mLruCache.remove(key);
    }

    /**
     * Uses get, so a check also counts as a hit and marks the entry as most recently used.
     */
    public synchronized boolean contain(K key) {
        Bitmap result = mLruCache.get(key);
        return result != null;
    }

    public synchronized void release() {
        mLruCache.evictAll();
    }

    public Bitmap getBitmapFromReusableSet(BitmapFactory.Options options) {
        Bitmap bitmap = null;
        if (mReusableBitmaps != null && !mReusableBitmaps.isEmpty()) {
            // Iterating a synchronized set needs a manual lock on the set; the isEmpty check above
            // is only a quick exit before taking it.
            synchronized (mReusableBitmaps) {
                final Iterator<SoftReference<Bitmap>> iterator = mReusableBitmaps.iterator();
                Bitmap item;
                while (iterator.hasNext()) {
                    item = iterator.next().get();
                    // Cleared or immutable references are dropped as the scan passes them; the
                    // first fitting bitmap is removed from the pool so no two decodes share it.
                    if (null != item && item.isMutable()) {
                        if (canUseForInBitmap(item, options)) {
                            bitmap = item;
                            iterator.remove();
                            break;
                        }
                    } else {
                        iterator.remove();
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Execute in native memory. before kitkat,width height should same.in kitakt ,previous bitmap
     * in smaller than targets bitmap
     *
     * @param candidate - Bitmap to check
     * @param targetOptions - Options that have the out* value populated
     * @return true if {@code candidate} can be used for inBitmap re-use with
     * {@code targetOptions}
     */
    static boolean canUseForInBitmap(Bitmap candidate, BitmapFactory.Options targetOptions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Example: outWidth 1000, outHeight 800 and inSampleSize 2 give 500x400; an ARGB_8888
            // candidate then needs 800,000 bytes, so its allocation must be at least that, with
            // the candidate's own config setting the bytes per pixel.
            int width = targetOptions.outWidth / targetOptions.inSampleSize;
            int height = targetOptions.outHeight / targetOptions.inSampleSize;
            // 计算位图占用的内存
            int byteCount = width * height * getBytesPerPixel(candidate.getConfig());
            // 判断该位图所需内存是否小于候选者
            return byteCount <= candidate.getAllocationByteCount();
        }
        return candidate.getWidth() == targetOptions.outWidth
                && candidate.getHeight() == targetOptions.outHeight
                && targetOptions.inSampleSize == 1;
    }

    // 获取每个像素所占的字节
    static int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {  //每个像素8888 四个字节
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {  //每个像素565 两个字节
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {  //每个像素4444两个字节
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {  //每个像素8 一个字节
            return 1;
        }
        // Any other config, including null, counts as 1 byte per pixel.
        return 1;
    }

    private class PrivateLruCache<K> extends LruCache<K, Bitmap> {
        public PrivateLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(K key, Bitmap value) {
            return value.getByteCount();
        }

        @Override
        protected void entryRemoved(boolean evicted, K key, Bitmap oldValue, Bitmap newValue) {
            // keep the removed bitmap for inBitmap reuse
            mReusableBitmaps.add(new SoftReference<Bitmap>(oldValue));
        }
    }
}
