package com.google.android.gms.drive;

import com.google.android.gms.common.api.aa;
import com.google.android.gms.common.api.p;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drive stand-in: the drive is the folder "drive" in the app's own files folder.
 */
public final class a {
    /** The Drive api and its file scope, handed to the client builder. */
    public static final a f = new a(), b = new a();

    public static final class h {
        /** Asks for new contents; the callback gets them at once. */
        public static Request a(p client) {
            return new Request();
        }

        /** The root folder of the drive. */
        public static Folder b(p client) {
            return new Folder(new File(client.context.getFilesDir(), "drive"));
        }
    }

    public static final class Request {
        public void a(aa callback) {
            callback.a(new g());
        }
    }

    public static final class Folder {
        final File dir;

        Folder(File dir) {
            this.dir = dir;
        }

        /** Creates a file under the change set's title holding the written contents. */
        public void a(p client, o changeSet, g.Contents contents) {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, changeSet.title))) {
                contents.stream.writeTo(out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
