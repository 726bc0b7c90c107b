// Stand-in for the VK Android SDK (a sign-in and social service, not rebuilt). login() asks for the
// sign-in screen with startActivityForResult, as the SDK does; the Activity forwards the result to
// onActivityResult, which signs in to the local VK data set (api/VKStandIn) and hands the token on.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKStandIn;

public class VKSdk {
    public static final int LOGIN_REQUEST_CODE = 282;
    public static final String ACTION_LOGIN = "com.vk.sdk.LOGIN";

    private static Context context;

    public static boolean wakeUpSession(Context ctx) {
        context = ctx.getApplicationContext();
        return VKAccessToken.load(context) != null;
    }

    public static boolean isLoggedIn() {
        return VKAccessToken.currentToken() != null;
    }

    public static void login(Activity activity, String... scope) {
        context = activity.getApplicationContext();
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putExtra("scope", String.join(",", scope)),
                LOGIN_REQUEST_CODE);
    }

    /** Returns false when the result is not the sign-in screen's. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            VKAccessToken token = new VKAccessToken(VKStandIn.signIn(data.getStringExtra("scope")),
                    String.valueOf(VKStandIn.playerId));
            VKAccessToken.save(context, token);
            callback.onResult(token);
        } else {
            callback.onError(new VKError(VKError.VK_CANCELED));
        }
        return true;
    }

    public static void logout() {
        if (VKAccessToken.currentToken() != null) {
            VKStandIn.signOut(VKAccessToken.currentToken().accessToken);
        }
        if (context != null) {
            VKAccessToken.save(context, null);
        }
    }
}
