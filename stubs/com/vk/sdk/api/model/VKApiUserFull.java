// Stand-in for the VK Android SDK (a sign-in and social service, not rebuilt): a user with the
// extra fields friends.get asks for.
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiUserFull extends VKApiUser {
    public boolean can_post;

    public VKApiUserFull(JSONObject from) {
        super(from);
        can_post = from.optInt("can_post") == 1;
    }
}
