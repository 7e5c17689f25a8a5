package com.cynevex.refereepro.imagemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.taldebex.common.exceptions.DownloadException;

/**
 * A class for handling the caching and download of referee pro remote images.
 *
 */
public class ImageManager {

    public static final String TAG      = "ImageManager";
    public static final String ROOT_PATH = "RefereeCache";
    private static final String DEFAULT_FALLBACK_RESOURCE = "resource://referee_logo.png";

    /**
     * Private constructor
     */
    private ImageManager() {
    }

    /**
     * Retrieve the image from the remote location or from persistent storage.
     * Fallback resource image is used by default.
     *
     * @param context       the Android context
     * @param filename      the file name of the image desired
     * @param imageView     the view showing the image
     *
     * @return a bitmap for the image
     * @throws DownloadException
     *             an exception thrown if something is not working during the
     *             image download.
     */
    public static Bitmap getImage(Context context, String filename, ImageView imageView)
            throws DownloadException {
        // Uses the bundled referee logo when the image cannot be obtained.
        return getImage(context, filename, imageView,  DEFAULT_FALLBACK_RESOURCE);
    }

    /**
     * Retrieve the image from the remote location or from persistent storage.
     *
     * @param ctx                 the Android context
     * @param filename            the file name of the image desired
     * @param imageView           the view showing the image
     * @param fallbackResourceIfFails fallback resource
     *
     * @return a bitmap for the image
     * @throws DownloadException
     *             an exception thrown if something is not working during the
     *             image download.
     */
    public static Bitmap getImage(Context ctx, String filename, ImageView imageView,
                               String fallbackResourceIfFails)
                          throws DownloadException {
        // Lookup order: memory cache, disk cache, bundled resource, then network. A bitmap is
        // returned only when found synchronously. For a network download this returns null, and
        // the task fills the view later.
        try {
            // A null or blank name shows the default logo.
            if (filename == null || filename.trim().length() == 0) {
                filename = DEFAULT_FALLBACK_RESOURCE;
            }

            // first clear the imageview (in case we have a problem and fallback resource is used)
            if (imageView != null)
                imageView.setImageDrawable(null);

            // If the resource is already in cache, we retrieve it directly
            Bitmap bitmap =  MemLruCache.getImage(filename);
            if (bitmap != null) {
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                    imageView.invalidate();
                }
                return bitmap;
            }

            bitmap = DownloadUtil.readImageFromSDCard(filename);
            if (bitmap == null) {
                if (filename.startsWith("resource://")) {
                    bitmap = DownloadUtil.getResourceImage(ctx, filename);
                    if (bitmap == null)
                        return null;
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                        imageView.invalidate();
                    }
                } else {

                    // Image not found in cache, spawn a new thread for the download
                    DownloaderTask task = new DownloaderTask(imageView, ctx, fallbackResourceIfFails);
                    task.execute(filename);
                }
            } else {
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                    imageView.invalidate();
                }
                // A disk hit is promoted to memory so the next call skips the file read.
                MemLruCache.setImage(filename, bitmap); // Save to shared memory
            }
            return bitmap;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();

            Bitmap bitmap = getFallbackResource(ctx, fallbackResourceIfFails);
            if (bitmap == null)
                return null;
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
                imageView.invalidate();
            }
            return bitmap;
        }
    }

    /**
     * A null name means the default logo. Returns null when the resource cannot be decoded.
     */
    public static Bitmap getFallbackResource(Context ctx, String fallbackResourceIfFails) {
        if (fallbackResourceIfFails == null)
            fallbackResourceIfFails = DEFAULT_FALLBACK_RESOURCE;

        // Fallback to a default logo
        return DownloadUtil.getResourceImage(ctx, fallbackResourceIfFails);
    }

    /**
     * Warms the caches without a view. Images not cached start one download task each. A null or
     * empty array is logged and ignored.
     */
    public static void prefetchImages(Context context, String[] ids) throws DownloadException {

        if (ids == null) {
            Log.e(TAG, "ASEERT ERROR: Null url arryay received !");
            return;
        }
        if (ids.length == 0) {
            Log.e(TAG, "ASEERT ERROR: Empty url arryay received !");
            return;
        }

        for (int i = 0; i < ids.length; i++) {
            getImage(context, ids[i], null);
        }
    }
}
