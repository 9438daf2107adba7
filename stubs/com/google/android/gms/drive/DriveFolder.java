package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drive stand-in: a folder of the local drive folder.
 */
public class DriveFolder {
    final File dir;

    DriveFolder(File dir) {
        this.dir = dir;
    }

    /** Creates a file under the change set's title holding the written contents. */
    public void createFile(GoogleApiClient client, MetadataChangeSet changeSet, Contents contents) {
        // Writes at once and returns nothing; the library returns a pending result.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, changeSet.title))) {
            contents.stream.writeTo(out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
