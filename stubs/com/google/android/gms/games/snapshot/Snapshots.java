// Stand-in for Play Games saved games (see common/api/GoogleApiClient): each snapshot is a file in
// the client's snapshot folder, opened for a signed-in player and written on commit.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;

public class Snapshots {

    public static class OpenSnapshotResult {
        private final Status status;
        private final Snapshot snapshot;

        OpenSnapshotResult(Status status, Snapshot snapshot) {
            this.status = status;
            this.snapshot = snapshot;
        }

        public Status getStatus() {
            return status;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }
    }

    public static class CommitSnapshotResult {
        private final Status status;

        CommitSnapshotResult(Status status) {
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }
    }

    /**
     * Looks the snapshot up in a local file and builds the result at once, where Play Games
     * answers later from its servers.
     */
    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfMissing) {
        File file = new File(client.getSnapshotFolder(), name);
        String failure = !client.isConnected() ? "Not signed in"
                : !file.exists() && !createIfMissing ? "Snapshot not found: " + name : null;
        return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(new Status(failure),
                failure == null ? new Snapshot(file) : null));
    }

    /** A snapshot read and left unchanged: the local file stays as it is. */
    public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
    }

    /**
     * Ignores the metadata change, which Play Games applies on commit; only the contents are
     * written here.
     */
    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
                                                             SnapshotMetadataChange change) {
        String failure = null;
        try {
            snapshot.getSnapshotContents().save();
        } catch (Exception e) {
            failure = e.toString();
        }
        return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult(new Status(failure)));
    }
}
