// Stand-in for the VK Android SDK (a sign-in and social service, not rebuilt): the users.* requests.
package com.vk.sdk.api.methods;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

public class VKApiUsers {
    public VKRequest get(VKParameters params) {
        return new VKRequest("users.get", params);
    }
}
