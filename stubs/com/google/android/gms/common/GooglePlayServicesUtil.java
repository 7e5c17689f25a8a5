// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil:
// the error dialog for a services status code.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /** No dialog for SUCCESS; otherwise a plain dialog naming the error code. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services: error " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
