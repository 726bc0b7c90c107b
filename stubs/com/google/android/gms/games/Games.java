// Stand-in for the Play Games API entry points (see common/api/GoogleApiClient): snapshots kept as
// local files, achievements recorded.
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {
    public static final Snapshots Snapshots = new Snapshots();
    public static final Achievements Achievements = new Achievements();

    private Games() {
    }
}
