// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesRepairableException:
// services that the user can repair, with their status code.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

    private final int connectionStatusCode;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
