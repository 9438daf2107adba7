package com.google.android.gms.drive;

import com.google.android.gms.common.api.z;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Drive stand-in: the result of asking for new contents, always a success.
 */
public class g implements z {
    final Contents contents = new Contents();

    public Status b() {
        return new Status();
    }

    public Contents c() {
        return contents;
    }

    public static class Status {
        public boolean e() {
            return true;
        }
    }

    public static class Contents {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();

        public OutputStream b() {
            return stream;
        }
    }
}
