// Stand-in for the VK Android SDK (a sign-in and social service, not rebuilt): a request's answer.
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {
    public JSONObject json;
    public String responseString;
    public Object parsedModel;
}
