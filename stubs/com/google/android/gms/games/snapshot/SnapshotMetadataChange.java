// Stand-in for a Play Games saved game's description change (see Snapshots); the local snapshots
// keep no description.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();
}
