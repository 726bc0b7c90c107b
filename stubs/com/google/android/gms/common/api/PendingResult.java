// Stand-in for Google Play services' pending call result (see GoogleApiClient): the local calls are
// done at once, so the result is handed over directly.
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * Allowed on any thread, unlike Play services.
     */
    public R await() {
        return result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
