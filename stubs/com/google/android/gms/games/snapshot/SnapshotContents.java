// Stand-in for a Play Games saved game's data (see Snapshots): read from its file, written back on
// commit.
package com.google.android.gms.games.snapshot;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class SnapshotContents {
    private final File file;
    private byte[] bytes;

    SnapshotContents(File file) {
        this.file = file;
    }

    public byte[] readFully() throws IOException {
        return bytes != null ? bytes : file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
    }

    public boolean writeBytes(byte[] content) {
        bytes = content;
        return true;
    }

    void save() throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), readFully());
    }
}
