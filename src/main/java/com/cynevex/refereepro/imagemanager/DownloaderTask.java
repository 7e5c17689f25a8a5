/*
 * Downloads one image URL on a background thread, decodes it, and stores it in MemLruCache and on
 * disk through DownloadUtil. Back on the UI thread it shows the bitmap in the given ImageView, or
 * the fallback resource if no bitmap came back. The static filesInProcess list is shared by all
 * tasks, so a URL that another task is already fetching is skipped.
 */
package com.cynevex.refereepro.imagemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * A task that downloads an image in background.
 *
 */
class DownloaderTask extends AsyncTask<String, Void, Bitmap> {

    private static final String TAG = "DownloaderTask";

    /**
     * Shared by every instance; each exit from getRemoteImage after the add removes the URL again.
     */
    private static Vector<String> filesInProcess = new Vector<String>();
    private final ImageView      imageView;
    private final Context        context;
    private final String         fallbackResource;

    DownloaderTask(ImageView imageView, Context context, String fallbackResource) {
        this.imageView = imageView;
        this.context   = context;
        this.fallbackResource = fallbackResource;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Only the first parameter is used.
        return getRemoteImage(params[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (isCancelled()) {
            Log.w(TAG, "Download cancelled ? =" + bitmap);
            return;
        }

        if (imageView != null) {
            // A null result, including a skipped duplicate, shows the fallback;
            // getFallbackResource uses the default logo when fallbackResource is null.
            if (bitmap == null)
                bitmap = ImageManager.getFallbackResource(context, fallbackResource);

            if (bitmap != null)
                imageView.setImageBitmap(bitmap);
        }
    }

    private Bitmap getRemoteImage(String filename){

        Log.d(TAG, "Start getRemoteImage for: " + filename);

        if (filename == null)
            return null;

        // Prevent from simultaneously downloading the same resource
        if (filesInProcess.contains(filename))
            return null;
        filesInProcess.add(filename);

        Bitmap bitmap = null;

        try {
            URL imageUrl = new URL(filename);

            InputStream inputStream = imageUrl.openStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 20000);

            bitmap = BitmapFactory.decodeStream(bufferedInputStream);
            bufferedInputStream.close();

            // Let's cache the image
            if (bitmap != null) {
                // Caches in memory first, then on disk. If the disk save throws, the general catch
                // returns null, so the view shows the fallback even though the memory cache
                // already holds the image.
                MemLruCache.setImage(filename, bitmap); // Save on memory

                // We save the bitmap to disk
                DownloadUtil.saveImageToSDCard(bitmap, filename); // Save on disk
            }

            filesInProcess.remove(filename);
        } catch (MalformedURLException e) {
            Log.e(TAG, "getRemoteImage: MalformedURLException : " + e);
            filesInProcess.remove(filename);
        } catch (UnknownHostException e) {
            // We just skip it.
            Log.w(TAG, "Unknown host:"+filename);
            filesInProcess.remove(filename);
        } catch (Exception e) {
            Log.e(TAG, "getRemoteImage: Exception : " + e);
            filesInProcess.remove(filename);
            return null;
        }

        return bitmap;
    }

}
