// Stand-in for a Play Games saved game (see Snapshots): its contents are a local file.
package com.google.android.gms.games.snapshot;

import java.io.File;

public class Snapshot {
    private final SnapshotContents contents;

    Snapshot(File file) {
        contents = new SnapshotContents(file);
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
