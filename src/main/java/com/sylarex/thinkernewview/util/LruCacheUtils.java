/*
 * A single lazily created instance owns one LruCache, which evicts the least recently used bitmaps
 * once their summed KiB sizes exceed the budget.
 */
package com.sylarex.thinkernewview.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of downloaded pictures, keyed by their address, using an eighth of the heap.
 */
public class LruCacheUtils {

    private static LruCacheUtils instance;

    private LruCache<String, Bitmap> mMemoryCache;

    private LruCacheUtils() {
        // The budget is in KiB: a 256 MiB heap gives 268435456 / 1024 / 8 = 32768.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // in KiB, like cacheSize
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * Synchronized so that concurrent first calls cannot build two separate caches.
     */
    public static synchronized LruCacheUtils getInstance() {
        if (instance == null) {
            instance = new LruCacheUtils();
        }
        return instance;
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An existing entry wins: putting a second bitmap under a cached key is ignored, and null
        // keys or bitmaps are never stored.
        if (key != null && bitmap != null && getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        if (key == null) {
            return null;
        }
        return mMemoryCache.get(key);
    }
}
