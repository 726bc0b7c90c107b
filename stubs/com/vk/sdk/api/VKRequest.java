// Stand-in for the VK Android SDK (a sign-in and social service, not rebuilt): an API request. It is
// answered by the local data set (VKStandIn); as with the SDK, the listener hears the answer later,
// on the main thread, after a report of its download progress.
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class VKRequest {
    public enum VKProgressType {
        Download, Upload
    }

    public abstract static class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }

        public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        }

        public void onProgress(VKProgressType progressType, long bytesLoaded, long bytesTotal) {
        }
    }

    public final String methodName;
    final VKParameters parameters;

    public VKRequest(String method, VKParameters parameters) {
        this.methodName = method;
        this.parameters = parameters;
    }

    /** Turns the answer into the SDK's model; plain requests keep none. */
    protected Object parseModel(JSONObject json) throws Exception {
        return null;
    }

    public void executeWithListener(final VKRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                VKResponse response = new VKResponse();
                try {
                    response.json = new JSONObject().put("response", VKStandIn.answer(methodName, parameters));
                    response.responseString = response.json.toString();
                    response.parsedModel = parseModel(response.json);
                } catch (VKStandIn.Failure failure) {
                    listener.onError(failure.error);
                    return;
                } catch (Exception e) {
                    listener.onError(VKError.api(1, String.valueOf(e)));
                    return;
                }
                listener.onProgress(VKProgressType.Download, response.responseString.length(), response.responseString.length());
                listener.onComplete(response);
            }
        });
    }

    @Override
    public String toString() {
        return "VKRequest " + methodName + " " + parameters;
    }
}
