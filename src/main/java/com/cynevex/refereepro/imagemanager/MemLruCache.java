package com.cynevex.refereepro.imagemanager;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.collection.LruCache;

/**
 * Android static LRU Cache.
 *
 */
public class MemLruCache {

    private static final String TAG = "RefereePRO - MemLruCache";
    /**
     * Free heap in KB, read once when the class loads. The cache counts each bitmap by its size in
     * KB, the unit of its limit.
     */
    private static int freeMemory  = (int) (Runtime.getRuntime().freeMemory() / 1024);
    private static int maxCacheSize = freeMemory / 2;

    private static LruCache<String, Bitmap> memCache = new LruCache<String, Bitmap>(maxCacheSize) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
        }
    };

    /**
     * Keys are the derived disk file names, so memory and disk share them.
     */
    static Bitmap getImage(String mediaURL) {
        String key = DownloadUtil.replaceIllegalCharacters(DownloadUtil.getFileNameFromURL(mediaURL));
        return memCache.get(key);
    }
    static void setImage(String url, Bitmap image) {
        String key = DownloadUtil.replaceIllegalCharacters(DownloadUtil.getFileNameFromURL(url));

        // Adapt the mem cache size if memory becomes too low
        freeMemory  = (int) (Runtime.getRuntime().freeMemory() / 1024);
        // The limit only shrinks. Example: 30000 KB free and a limit of 25000 exceeds 20000, so
        // the limit drops to 15000.
        if ((maxCacheSize > freeMemory * 2 / 3)) {
            Log.i(TAG, "Resizing max LRU mem cache from " + maxCacheSize + " to " + (freeMemory / 2));
            maxCacheSize = freeMemory /2;
            memCache.resize(maxCacheSize);
        }

        memCache.put(key, image); // Save in mem cache
    }


}
