/*
 * Acts as Volley's image cache on an LRU map keyed by URL, counting both the capacity and each
 * entry's size in kilobytes.
 */
package org.soldenex.radio.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.mopub.volley.toolbox.ImageLoader;

public final class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache() {

        // One eighth of the maximum heap in kilobytes: a 256 MB heap gives 262144 / 8 = 32768 KB.
        this((int) (Runtime.getRuntime().maxMemory() / 1024L) / 8);
    }

    private BitmapLruCache(int sizeInKiloBytes){

        super(sizeInKiloBytes);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {

        put(url, bitmap);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Rounds down to whole kilobytes: a 100x100 ARGB_8888 bitmap has 400 bytes per row and
        // 40000 bytes in all, so it counts as 39.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }
}
