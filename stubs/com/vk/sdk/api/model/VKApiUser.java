// Stand-in for the VK Android SDK (a sign-in and social service, not rebuilt): a user as the API
// describes it.
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiUser {
    public int id;
    public String first_name;
    public String last_name;
    public String photo_50;
    public String photo_100;

    public VKApiUser(JSONObject from) {
        id = from.optInt("id");
        first_name = from.optString("first_name", null);
        last_name = from.optString("last_name", null);
        photo_50 = from.optString("photo_50", null);
        photo_100 = from.optString("photo_100", null);
    }

    public int getId() {
        return id;
    }
}
