// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult:
// the status code of a services check or connection; only SUCCESS is named by the callers.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
