// Stand-in for Google Play services' result listener (see GoogleApiClient).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
