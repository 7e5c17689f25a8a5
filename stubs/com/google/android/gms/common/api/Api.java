// Stand-in for Google Play services' com.google.android.gms.common.api.Api:
// names an API a GoogleApiClient is built with (Places.GEO_DATA_API, Places.PLACE_DETECTION_API).
package com.google.android.gms.common.api;

public final class Api {
}
