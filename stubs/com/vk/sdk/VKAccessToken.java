// Stand-in for the VK Android SDK (a sign-in and social service, not rebuilt): the session token,
// kept in the app's SharedPreferences so that a later start wakes the session up.
package com.vk.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class VKAccessToken {
    private static final String PREFS = "vk_sdk_token";
    private static VKAccessToken current;

    public final String accessToken;
    public final String userId;

    VKAccessToken(String accessToken, String userId) {
        this.accessToken = accessToken;
        this.userId = userId;
    }

    public static VKAccessToken currentToken() {
        return current;
    }

    static VKAccessToken load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("access_token", null);
        current = token == null ? null : new VKAccessToken(token, prefs.getString("user_id", null));
        return current;
    }

    static void save(Context context, VKAccessToken token) {
        current = token;
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (token == null) {
            editor.clear();
        } else {
            editor.putString("access_token", token.accessToken).putString("user_id", token.userId);
        }
        editor.apply();
    }
}
