// Stand-in for Google Play services' client (a sign-in and cloud service, not rebuilt): connecting
// answers signed in as a local player, and the games API (games/Games) keeps this client's
// snapshots in a folder of the app's own files.
package com.google.android.gms.common.api;

import android.content.Context;

import java.io.File;

public class GoogleApiClient {
    private final File snapshotFolder;
    private boolean connected;

    public GoogleApiClient(Context context) {
        snapshotFolder = new File(context.getFilesDir(), "play-games-snapshots");
    }

    /**
     * Connects at once, unlike Play services, where connecting is asynchronous.
     */
    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getAccountName() {
        return connected ? "player@localhost" : null;
    }

    public File getSnapshotFolder() {
        return snapshotFolder;
    }
}
