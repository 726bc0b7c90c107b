// Stand-in for the VK Android SDK (a sign-in and social service, not rebuilt): the login result callback.
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<T> {
    void onResult(T res);

    void onError(VKError error);
}
