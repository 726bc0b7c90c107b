// Stand-in for the VK Android SDK (a sign-in and social service, not rebuilt): friends.get, whose
// answer the SDK also parses into a list of users.
package com.vk.sdk.api.methods;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VKApiFriends {
    public VKRequest get(VKParameters params) {
        return new VKRequest("friends.get", params) {
            @Override
            protected Object parseModel(JSONObject json) throws Exception {
                JSONArray items = json.getJSONObject("response").getJSONArray("items");
                VKList<VKApiUserFull> users = new VKList<VKApiUserFull>();
                for (int i = 0; i < items.length(); i++) {
                    users.add(new VKApiUserFull(items.getJSONObject(i)));
                }
                return users;
            }
        };
    }
}
