package com.google.android.gms.drive;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Drive stand-in: a new file's contents, held until the file is created.
 */
public class Contents {
    final ByteArrayOutputStream stream = new ByteArrayOutputStream();

    public OutputStream getOutputStream() {
        return stream;
    }
}
