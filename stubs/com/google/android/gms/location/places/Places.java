// Stand-in for Google Play services' com.google.android.gms.location.places.Places:
// the Places APIs a GoogleApiClient is built with, and current-place detection.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {

    public static final Api GEO_DATA_API = new Api();
    public static final Api PLACE_DETECTION_API = new Api();
    public static final PlaceDetectionApi PlaceDetectionApi = new PlaceDetectionApi();

    private Places() {
    }
}
