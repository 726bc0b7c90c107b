// Stand-in for the VK Android SDK (a sign-in and social service, not rebuilt): the groups.* requests.
package com.vk.sdk.api.methods;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

public class VKApiGroups {
    public VKRequest isMember(VKParameters params) {
        return new VKRequest("groups.isMember", params);
    }

    public VKRequest join(VKParameters params) {
        return new VKRequest("groups.join", params);
    }
}
