package com.cynevex.refereepro.util;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cynevex.referee.R;
import com.cynevex.refereepro.activity.AftermatchActivity;
import com.cynevex.refereepro.activity.AftermatchEventDetailsActivity;
import com.cynevex.refereepro.widget.Dialog;
import com.taldebex.common.model.gamelog.RedCardReason;
import com.taldebex.common.model.gamelog.YellowCardReason;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Contains all the repeating code snippets that we don't have a place for yet
 */
public class Utils {
    /**
     * Very long <id, label> mapping for Red cards
     * Order of declaration is same as order of appearance
     *
     * @param context
     * @return
     */
    public static HashMap<Integer, String> constructRedCardReasonValueMapping(Context context){
        // The keys are the stored reason ids. HashMap keeps no insertion order, so any display
        // order has to come from the keys.
        HashMap<Integer, String> map = new HashMap<Integer, String>();

        map.put(RedCardReason.SERIOUS_FOUL, context.getString(R.string.RED_1_SERIOUS_FOUL));
        map.put(RedCardReason.VIOLENT_CONDUCT, context.getString(R.string.RED_2_VIOLENT_CONDUCT));
        map.put(RedCardReason.SPITTING_PERSON, context.getString(R.string.RED_3_SPITTING));
        map.put(RedCardReason.DENYING_GOAL, context.getString(R.string.RED_4_DENYING_BALL_HANDING));
        map.put(RedCardReason.DENYING_GOALSCORE, context.getString(R.string.RED_5_DENYING_GOALSCORE));
        map.put(RedCardReason.OFFENSIVE_LANGUAGE, context.getString(R.string.RED_6_LANGUAGE));
        
        /** 
         * Red 7 is only available for Aftermatch part */
        if(context instanceof AftermatchEventDetailsActivity){
        	map.put(RedCardReason.YELLOW_CARDS, context.getString(R.string.RED_7_DOUBLE_YELLOW_CARD));	
        }

        return map;
    }

    /**
     * Very long <id, label> mapping for yellow cards
     * Order of declaration is same as order of appearance
     *
     * @param context
     * @return
     */
    public static HashMap<Integer, String> constructYellowCardReasonValueMapping(Context context){
        // The keys are the stored reason ids, 1 to 7. HashMap keeps no insertion order, so any
        // display order has to come from the keys.
        HashMap<Integer, String> map = new HashMap<Integer, String>();

        map.put(YellowCardReason.UNSPORTING_BEHAVIOUR, context.getString(R.string.YELLOW_1_UNSPORTING));
        map.put(YellowCardReason.DISSENT_BY_WORD, context.getString(R.string.YELLOW_2_DISSENT));
        map.put(YellowCardReason.PERSISTENT_INFRINGEMENT, context.getString(R.string.YELLOW_3_INFRIGMENT));
        map.put(YellowCardReason.DELAYING_PLAY, context.getString(R.string.YELLOW_4_DELAYING));
        map.put(YellowCardReason.RESPECT_DISTANCE, context.getString(R.string.YELLOW_5_DISTANCE));
        map.put(YellowCardReason.ENTERING_WITHOUT_PERMISSION, context.getString(R.string.YELLOW_6_ENTERING));
        map.put(YellowCardReason.LEAVING_WITHOUT_PERMISSION, context.getString(R.string.YELLOW_7_LEAVING));

        return map;
    }

    /**
     * Shows a non-cancelable warning dialog that is dismissed by its accept button
     *
     * @param context
     * @param title
     * @param message
     */
    public static void showWarning(Context context, String title, String message){
        final Dialog dialog = new Dialog(context, title, message);
        // Back presses and outside touches do not close the dialog; only the accept button does.
        dialog.setCancelable(false);
        dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Resets the cached penalty shootout state of the current league
     *
     * @param context
     */
    public static void removePenaltyCache(Context context) {
        // The preferences file is chosen per current league, so only that league's shootout state
        // is reset.
        SharedPreferences preferences = context.getSharedPreferences(LeagueSettings.getInstance(context).getCurrentLeagueSharedPreferences(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // The keys are overwritten with -1 and an empty status rather than removed.
        editor.putInt("penaltyCurrentKick", -1);
        editor.putInt("penaltyCurrentRound", -1);
        editor.putInt("penaltyStartingTeam", -1);
        editor.putString("penaltyStatus", "");

        // commit writes synchronously, so a read right after this call sees the reset values.
        editor.commit();
    }

    /**
     * Converts a DP value to a PX value
     *
     * @param value
     * @param r
     * @return
     */
    public static int dpToPx(float value, Resources r) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                r.getDisplayMetrics());
        // The cast truncates. Example: 11dp at density 1.5 is 16.5px and returns 16.
        return (int) px;
    }

    /**
     * Retrieves a copy of a bitmap with rounded corners
     *
     * @param bitmap
     * @param size corner radius
     * @return
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int size) {
        // ARGB_8888 is needed so the cut-off corners can hold transparent pixels.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = (float) size;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // Only the alpha of this colour matters; SRC_IN replaces its RGB with the source bitmap.
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the photo only where the rounded rectangle was drawn, so the corners stay
        // transparent. The mask must be drawn before this mode is set.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return result;
    }

    /**
     * Creates a resized bitmap
     *
     * @param bm
     * @param newHeight
     * @param newWidth
     * @return
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        if(bm == null) {
            return null;
        }

        int width = bm.getWidth();
        int height = bm.getHeight();
        // Each axis is scaled on its own, so the aspect ratio is not kept. Example: 200x100 to
        // newWidth 50, newHeight 50 gives scales 0.25 and 0.5. Note that the parameters take
        // height before width.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }

    /**
     * Decodes a Bitmap from a file, subsampled for a given height and width
     *
     * @param imagePath
     * @param reqHeight
     * @param reqWidth
     * @return
     */
    public static Bitmap getBitmapAtDimension(String imagePath, int reqHeight, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth/outHeight and allocates no pixel memory.
        options.inJustDecodeBounds = true;

        try {
            BitmapFactory.decodeFile(imagePath, options);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        while (true) {
            // Halves both sides until one would drop below the request, so sampleSize stays a
            // power of two and the decoded image is never smaller than requested. Example: a
            // 4000x3000 source with a 1000x750 request gives 2000x1500 (sample 2), then 1000x750
            // (sample 4), then 500 stops the loop, so the decode is 1000x750. A source smaller
            // than the request keeps sampleSize at 1.
            if ((width /= 2) >= reqWidth && (height /= 2) >= reqHeight) {
                sampleSize *= 2;
            } else {
                break;
            }
        }

        // A fresh Options object is needed so inJustDecodeBounds from the first pass does not
        // carry over; with it still set, the second decode would return no pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Gives the decoder a 32 KB scratch buffer for this call.
        options.inTempStorage = new byte[32 * 1024];

        try {
            return BitmapFactory.decodeFile(imagePath, options);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Returns a resized bitmap according to the given height and width
     *
     * @param contentResolver
     * @param image
     * @param reqHeight
     * @param reqWidth
     * @return
     */
    public static Bitmap getResizedBitmap(ContentResolver contentResolver, Uri image, int reqHeight, int reqWidth) {

        if(image == null) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try (InputStream stream = contentResolver.openInputStream(image)) {
            // The first pass only reads the dimensions, and it consumes this stream, so the real
            // decode below has to open the Uri again.
            BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException e) {
            // Execution goes on with unset dimensions; the second open then fails the same way and
            // the method returns null.
            Log.e("RefereePRO", " decodeUri(): could not find the file");
            e.printStackTrace();
        }

        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        while (true) {
            // Same power-of-two halving as the file variant. Example: 3000x2000 with a 1000x1000
            // request gives 1500x1000 (sample 2), then 750 stops the loop, so sampleSize is 2.
            if ((width /= 2) >= reqWidth && (height /= 2) >= reqHeight) {
                sampleSize *= 2;
            } else {
                break;
            }
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[32 * 1024];

        try (InputStream stream = contentResolver.openInputStream(image)) {
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Decodes a file into a bitmap subsampled for the given height and width
     *
     * @param filePath
     * @param imageHeight
     * @param imageWidth
     * @return
     */
    public static Bitmap resizeBitmap(String filePath, int imageHeight, int imageWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        final int REQUIRED_HEIGHT = imageHeight;
        final int REQUIRED_WIDTH = imageWidth;
        final int srcWidth = options.outWidth;
        final int srcHeight = options.outHeight;

        // Integer division picks the smaller ratio. Example: a 4000x3000 file with a 1000x1000
        // request gives min(4, 3) = 3.
        int inSampleSize = Math.min((srcWidth / REQUIRED_WIDTH), (srcHeight / REQUIRED_HEIGHT));

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        options.inPurgeable = true;

        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Tells you whether your application has an active data connection
     *
     * @param context
     * @return
     */
    public static boolean isConnected(Context context) {
        boolean connected = false;

        if(context != null) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network this is null, which counts as not connected. A null context
            // also returns false.
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isConnected();
        }

        return connected;
    }

    /**
     * End the game: show the aftermatch handover page
     *
     * @param context
     * @param progressDialog
     * @param nextEventIntent
     */
    public static void showEndOfGame(Context context, ProgressDialog progressDialog, Intent nextEventIntent){
        Intent intent = new Intent(context, AftermatchActivity.class);
        // Passes the extras of the next-event intent on to the aftermatch screen unchanged.
        forwardIntentExtras(nextEventIntent, intent, null);
        context.startActivity(intent);
    }

    /**
     * Vibrates the device with the short half alert pattern
     * @param context
     */
    public static void postShortVibration(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Needs the VIBRATE permission; the pattern length is set by the constant.
        v.vibrate(ConstantsUtil.HALF_ALERT_SHORT_VIBRATE);
    }

    /**
     * Vibrates the device with the long half alert pattern
     * @param context
     */
    public static void postLongVibration(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(ConstantsUtil.HALF_ALERT_LONG_VIBRATE);
    }


    /**
     * Forwards intent extras from one intent to another.
     * Will loop through each extra key and add them to the intent
     *
     * @param from - Intent to read extra keys from
     * @param to - The intent to put the extra keys on
     * @param excludedKeys - Keys that we never put on the new intent
     */
    public static void forwardIntentExtras(Intent from, Intent to, List<String> excludedKeys) {
        // A null list means every extra is forwarded.
        if (excludedKeys == null) {
            excludedKeys = new ArrayList<>();
        }

        if (from.getExtras() != null && from.getExtras().keySet() != null) {
            for (String key : from.getExtras().keySet()) {

                // Excluded keys are matched exactly, by equals.
                if (!excludedKeys.contains(key)) {

                    Object value = from.getExtras().get(key);

                    // Only Boolean, String, Integer, Bundle and their array forms are copied.
                    // Extras of any other type are dropped without notice.
                    if (value instanceof Boolean) {
                        to.putExtra(key, (Boolean) value);
                    } else if (value instanceof Boolean[]) {
                        to.putExtra(key, (Boolean[]) value);
                    } else if (value instanceof Bundle) {
                        to.putExtra(key, (Bundle) value);
                    } else if (value instanceof String) {
                        to.putExtra(key, (String) value);
                    } else if (value instanceof String[]) {
                        to.putExtra(key, (String[]) value);
                    } else if (value instanceof Integer) {
                        to.putExtra(key, (Integer) value);
                    } else if (value instanceof Integer[]) {
                        to.putExtra(key, (Integer[]) value);
                    }

                }

            }
        }
    }

    /**
     * Builds the full image url, using the staging host in dev mode
     *
     * @param url
     * @return
     */
    public static String full_image_url(String url) {
        // DEV_MODE switches the image host between staging and live.
        String base_url = (ConstantsUtil.DEV_MODE) ? "http://staging" : "http://live";
        String full_url = "";

        // Null and empty input both return an empty string, never a bare host path.
        if (url == null) {
            return "";
        }

        if (!url.equals("")) {
            full_url = base_url + ".sportsapp.example/image/" + url;
        }
        return full_url;
    }

    /**
     * Check and request that the user accepts the permissions that we want to request
     *
     * @param activity the activity you are calling the method for i.e. MainActivity.this
     * @return true if all permissions are already granted
     */
    public static boolean checkAndRequestPermissions(Activity activity) {
        int writeExternalStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPhoneStatePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        int readExternalStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int internetPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.INTERNET);
        int accessNetworkStatePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE);
        int accessWifiStatePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_WIFI_STATE);
        int accessFineLocationPermission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int wakeLockPermission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WAKE_LOCK);
        int bootCompletedPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_BOOT_COMPLETED);
        int bluetoothPermission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.BLUETOOTH);
        int cameraPermission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
        int vibratePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.VIBRATE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (accessWifiStatePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_WIFI_STATE);
        }

        if (accessFineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (wakeLockPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WAKE_LOCK);
        }

        if (bootCompletedPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECEIVE_BOOT_COMPLETED);
        }

        if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if(bluetoothPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.BLUETOOTH);
        }

        if(cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CAMERA);
        }

        if (readPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (readExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if(internetPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.INTERNET);
        }

        if(accessNetworkStatePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }

        if (vibratePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.VIBRATE);
        }

        // Only the permissions not yet granted are requested, so a second call after a partial
        // grant asks for the rest.
        if (!listPermissionsNeeded.isEmpty()) {
            // Returns false right after asking. The user's answer arrives later in the activity's
            // onRequestPermissionsResult under request code 1234.
            ActivityCompat.requestPermissions(
                    activity,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    1234
            );

            return false;
        }

        return true;
    }

    /**
     * Tells you whether or not airplane mode is currently turned on on the device
     *
     * @param context
     * @return
     */
    public static boolean isAirplaneModeOn(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
    }


    /**
     * Copies the default Realm to external storage and shares the copy by email
     *
     * @param context
     */
    public static void exportDatabase(Context context) {
        /** realm instance */
        Realm realm = Realm.getDefaultInstance();

        /** export path and file */
        File exportRealmFile = new File(context.getExternalFilesDir("downloads"), "export.realm");

        // if file exist then delete
        exportRealmFile.delete();

        // copy current realm to export realm
        realm.writeCopyTo(exportRealmFile);

        // close realm
        realm.close();

        // path of export realm
        final String exportRealmPATH = exportRealmFile.getPath();

        Log.d("RefereeDev", "RealmPath: " + exportRealmPATH);

        final String EMAIL = "YOUR MAIL";
        final String SUBJECT = "YOUR SUBJECT";
        final String TEXT = "YOUR TEXT";

        /** setup the intent */
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, EMAIL);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, SUBJECT);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, TEXT);
        intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(exportRealmFile));

        /** chooser title for the dialog */
        context.startActivity(Intent.createChooser(intent, "Send by email"));
    }
}
