package com.talbevan.clicker.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.badlogic.gdx.Gdx;
import com.talbevan.clicker.logic.json.InstallReferrer;
import com.talbevan.clicker.network.ServerClient;

/**
 * Keeps the referrer that the store's install-referrer broadcast carries, so that later starts can
 * read where the game was installed from, and reports it to the game's server while the game runs.
 * With no game running there is no Gdx.net to send it; the next start's device report carries it.
 */
public class InstallReceiver extends BroadcastReceiver {

    private static final String PREFS = "install_referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            // Stored before it is reported, so the next start's device info carries it even if no
            // report is sent now.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
            // Gdx.net exists only while the libGDX game runs in this process.
            if (Gdx.net != null) {
                ServerClient.sendInstallReferrer(new InstallReferrer(Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID), referrer));
            }
        }
    }

    /**
     * The stored referrer, or "" when none has arrived.
     */
    public static String getReferrer(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("referrer", "");
    }
}
