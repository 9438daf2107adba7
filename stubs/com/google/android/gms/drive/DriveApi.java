package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;

/**
 * Drive stand-in: new contents and the root folder of the local drive folder.
 */
public class DriveApi {
    /** Asks for new contents; the callback gets them at once. */
    public PendingResult<ContentsResult> newContents(GoogleApiClient client) {
        return new PendingResult<ContentsResult>(new ContentsResult());
    }

    public DriveFolder getRootFolder(GoogleApiClient client) {
        return new DriveFolder(new File(client.context.getFilesDir(), "drive"));
    }

    /** The result of asking for new contents, always a success. */
    public static class ContentsResult implements com.google.android.gms.common.api.Result {
        final Contents contents = new Contents();

        public Status getStatus() {
            return new Status();
        }

        public Contents getContents() {
            return contents;
        }
    }
}
