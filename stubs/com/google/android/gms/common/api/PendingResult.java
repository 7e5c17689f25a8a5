// Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult:
// the result of a Play services call, handed to the callback set on it.
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
