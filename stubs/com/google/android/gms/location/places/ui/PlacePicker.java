// Stand-in for Google Play services' com.google.android.gms.location.places.ui.PlacePicker:
// opens the stand-in's PlacePickerActivity, where the user types a place's name and address,
// and reads the chosen place back from that activity's result intent.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;

public class PlacePicker {

    static final String EXTRA_NAME = "com.google.android.gms.location.places.ui.NAME";
    static final String EXTRA_ADDRESS = "com.google.android.gms.location.places.ui.ADDRESS";

    public static class IntentBuilder {

        /** The stand-in device has Play services, so neither exception is thrown. */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, PlacePickerActivity.class);
        }
    }

    public static Place getPlace(Intent intent, Context context) {
        return new Place(intent.getStringExtra(EXTRA_NAME), intent.getStringExtra(EXTRA_ADDRESS));
    }

    /** Places typed into the stand-in's picker carry no third-party attributions. */
    public static CharSequence getAttributions(Intent intent) {
        return null;
    }
}
