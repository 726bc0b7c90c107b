// Stand-in for the VK Android SDK (a sign-in and social service, not rebuilt): an error of a request
// or of the sign-in.
package com.vk.sdk.api;

public class VKError {
    public static final int VK_API_ERROR = -101;
    public static final int VK_CANCELED = -102;

    public int errorCode;
    public VKError apiError;
    public String errorMessage;
    public String captchaSid;
    public String captchaImg;

    public VKError(int errorCode) {
        this.errorCode = errorCode;
    }

    /** An error answered by the API: code -101 carrying the API's code and message. */
    static VKError api(int code, String message) {
        VKError apiError = new VKError(code);
        apiError.errorMessage = message;
        VKError error = new VKError(VK_API_ERROR);
        error.apiError = apiError;
        error.errorMessage = message;
        return error;
    }

    @Override
    public String toString() {
        return "VKError (" + errorCode + (apiError != null ? ", api " + apiError.errorCode : "") + "): " + errorMessage;
    }
}
