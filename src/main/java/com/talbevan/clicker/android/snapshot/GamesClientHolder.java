package com.talbevan.clicker.android.snapshot;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Sign-in helper around the Play Games client: signs the player in as the game starts (while
 * automatic attempts are left), on the player's request and again after a failed call, and tells
 * the game each outcome.
 */
public class GamesClientHolder {

    public interface SignInCallback {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    /**
     * Result of a Play Games screen after the player signed out there.
     */
    static final int RESULT_RECONNECT_REQUIRED = 10001;

    private final Activity activity;
    private GoogleApiClient client;
    private SignInCallback callback;
    private boolean debugLog;
    private boolean signInError;
    /**
     * Stays 0 unless set, and then no sign-in happens at start.
     */
    private int maxAutoSignInAttempts;
    private int autoSignInAttempts;

    public GamesClientHolder(Activity activity) {
        this.activity = activity;
    }

    public void enableDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public void setMaxAutoSignInAttempts(int max) {
        maxAutoSignInAttempts = max;
    }

    public void setup(SignInCallback callback) {
        this.callback = callback;
        client = new GoogleApiClient(activity);
    }

    public GoogleApiClient getApiClient() {
        return client;
    }

    /**
     * Needs setup() first; until then client is null.
     */
    public boolean isSignedIn() {
        return client.isConnected();
    }

    public boolean hasSignInError() {
        return signInError;
    }

    public String getSignedInAccount() {
        return client.getAccountName();
    }

    /**
     * Signs in as the activity starts; failed automatic attempts count against the limit.
     */
    public void onStart() {
        // The attempt is counted before signing in. Only a success resets the count, so only
        // failures in a row use up the limit.
        if (!isSignedIn() && autoSignInAttempts < maxAutoSignInAttempts) {
            autoSignInAttempts++;
            signIn();
        }
    }

    public void beginUserInitiatedSignIn() {
        signIn();
    }

    public void reconnect() {
        client.disconnect();
        signIn();
    }

    /**
     * A player who signed out on a Play Games screen is signed out here too.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code; only this result code matters here.
        if (resultCode == RESULT_RECONNECT_REQUIRED) {
            client.disconnect();
            signInError = true;
            // setup() must have set the callback before any result arrives.
            callback.onSignInFailed();
        }
    }

    private void signIn() {
        client.connect();
        signInError = !client.isConnected();
        if (debugLog) {
            Log.d("GamesClientHolder", "signed in: " + !signInError);
        }
        if (signInError) {
            callback.onSignInFailed();
        } else {
            // Only a success clears the count of automatic attempts.
            autoSignInAttempts = 0;
            callback.onSignInSucceeded();
        }
    }
}
