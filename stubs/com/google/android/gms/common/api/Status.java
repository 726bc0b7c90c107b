// Stand-in for Google Play services' call status (see GoogleApiClient): a failure carries its message.
package com.google.android.gms.common.api;

public class Status {
    private final String failure;

    public Status(String failure) {
        this.failure = failure;
    }

    public boolean isSuccess() {
        return failure == null;
    }

    public String getStatusMessage() {
        return failure;
    }
}
