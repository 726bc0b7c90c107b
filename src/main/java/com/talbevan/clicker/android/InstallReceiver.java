package com.talbevan.clicker.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.talbevan.clicker.logic.json.InstallReferrer;
import com.talbevan.clicker.network.ServerClient;

/**
 * Keeps the referrer that the store's install-referrer broadcast carries, so that later starts can
 * read where the game was installed from, and reports it to the game's server.
 */
public class InstallReceiver extends BroadcastReceiver {

    private static final String PREFS = "install_referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
            ServerClient.sendInstallReferrer(new InstallReferrer(Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID), referrer));
        }
    }

    /**
     * The stored referrer, or "" when none has arrived.
     */
    public static String getReferrer(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("referrer", "");
    }
}
