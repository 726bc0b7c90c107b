// Stand-in for Play Games achievements (see common/api/GoogleApiClient): unlocks and reveals of a
// signed-in player are recorded by id; the achievements screen is asked for with an intent.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.LinkedHashSet;
import java.util.Set;

public class Achievements {
    public final Set<String> unlocked = new LinkedHashSet<String>();
    public final Set<String> revealed = new LinkedHashSet<String>();

    public Intent getAchievementsIntent(GoogleApiClient client) {
        checkSignedIn(client);
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }

    public void unlock(GoogleApiClient client, String id) {
        checkSignedIn(client);
        unlocked.add(id);
    }

    public void reveal(GoogleApiClient client, String id) {
        checkSignedIn(client);
        revealed.add(id);
    }

    private static void checkSignedIn(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("not signed in");
        }
    }
}
