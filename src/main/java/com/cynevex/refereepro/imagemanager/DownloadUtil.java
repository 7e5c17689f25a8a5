package com.cynevex.refereepro.imagemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.taldebex.common.exceptions.DownloadException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * An utility class for dealing with file operations on the SD card, for images.
 *
 */
public class DownloadUtil {

    private static final String TAG = "DownloadUtil";
    /**
     * Joins the last two URL segments and is appended to every sanitized name.
     */
    private static final String POSTFIX = "_";

    /**
     * Each of these characters is replaced by an underscore when a file name is built.
     */
    static private final char ILLEGAL_CHARACTERS[] =
            { '/', '\n', '\r', '\t', '\0', '\f', '`', '?', '*', '\\', '<', '>', '|', '\"', ':' };

    /**
     * Returns null when the URL is null, when no cached file exists, or when the file does not
     * decode as an image. I/O errors become DownloadException.
     */
    static synchronized Bitmap readImageFromSDCard(String mediaURL)  throws DownloadException {
        if (mediaURL == null)
            return null;

        String imageName = getFileNameFromURL(mediaURL);
        imageName = replaceIllegalCharacters(imageName);

        Bitmap bitmap = null;
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            java.io.File file;
            String fileName =
                    Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/" + ImageManager.ROOT_PATH + "/" + imageName;
            file = new java.io.File(fileName);

            if (file.exists()) {

                // Read the cached object from disk
                fileInputStream = new FileInputStream(file);
                bufferedInputStream = new BufferedInputStream(fileInputStream, 10000);

                bitmap = BitmapFactory.decodeStream(bufferedInputStream);

            }
        } catch (java.lang.Exception e) {
            e.printStackTrace();
            throw new DownloadException(e.getMessage());
        } finally {

            // Closing the buffered stream also closes the file stream it wraps.
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (Exception f) {
                    f.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public static Bitmap getResourceImage(Context ctx, String resFileName) {

        if (!resFileName.startsWith("resource://"))
            Log.e(TAG, "Invalid resource file name specified: " + resFileName);

        String pureFileName = resFileName.replace("resource://", "");

        try {
            return BitmapFactory.decodeStream(ctx.getAssets().open(pureFileName));
        } catch (Exception e) {
            Log.e(TAG, "Exception while reading resource fie: " + resFileName + ", " + e);
            e.printStackTrace();
        }

        return null;
    }

    static synchronized void saveImageToSDCard(Bitmap bitmap, String imageURL) throws DownloadException {
        FileOutputStream outStream = null;
        try {
            java.io.File file;
            String dirs = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/" + ImageManager.ROOT_PATH;
            String imageName = DownloadUtil.getFileNameFromURL(imageURL);
            imageName = DownloadUtil.replaceIllegalCharacters(imageName);

            // Make sure that the directory exist
            File dirFile = new File(dirs);
            if (!dirFile.exists()) {
                // mkdir creates only the last directory level, not missing parents.
                dirFile.mkdir();
                Log.d(TAG, "Directory created: " + dirs);
            }

            // Ensure that there is no illegal characters
            for (int i = 0; i < ILLEGAL_CHARACTERS.length; i++)
                if (imageName.indexOf(ILLEGAL_CHARACTERS[i]) >= 0)
                    throw new DownloadException("Illegal file name received in saveImageToSDCard: " +
                            imageName);

            // Write the image to the file
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            // The whole image is encoded to JPEG at quality 40 in memory and then written in one
            // call. FileOutputStream truncates an existing file, so saving the same URL again
            // replaces the old image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, b);
            file = new File(dirs + "/" + imageName);
            Log.d(TAG, "Creating file: " + dirs + "/" + imageName);
            file.createNewFile();

            // Save new object to disk
            outStream = new FileOutputStream(file);
            outStream.write(b.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            throw new DownloadException(e.getMessage());
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception f) {
                    f.printStackTrace();
                }
            }
        }
    }

    static String getFileNameFromURL(String url) {
        if (url == null)
            return null;

        String imageName = url;
        String[] parts = imageName.split("\\/");
        if (1 == parts.length)
            return imageName;

        if (parts.length > 1) {
            imageName = parts[parts.length-2] + POSTFIX + parts[parts.length-1];
        }
        else
            imageName = parts[parts.length-1];

        return imageName;
    }

    static String replaceIllegalCharacters(String imageName) {
        String fileName = imageName;
        for (int i = 0; i < ILLEGAL_CHARACTERS.length; i++)
            fileName = fileName.replace(ILLEGAL_CHARACTERS[i], '_');
        // The trailing underscore is always added, so img_logo.png becomes img_logo.png_ and every
        // cache file name ends with it.
        return fileName + POSTFIX;
    }
}
