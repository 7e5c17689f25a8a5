// Stand-in for Google Play services' com.google.android.gms.location.places.PlaceDetectionApi:
// current-place detection. The stand-in device has no place data near it, so detection finds no place.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.Collections;

public class PlaceDetectionApi {

    /** The filter is unused: the only caller passes none (null). */
    public PendingResult<PlaceLikelihoodBuffer> getCurrentPlace(GoogleApiClient client, Object filter) {
        return new PendingResult<>(new PlaceLikelihoodBuffer(Collections.<PlaceLikelihood>emptyList()));
    }
}
