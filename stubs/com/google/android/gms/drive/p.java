package com.google.android.gms.drive;

/**
 * Drive stand-in: builds a new file's metadata.
 */
public class p {
    String title;

    public p b(String title) {
        this.title = title;
        return this;
    }

    /** The mime type: the folder keeps plain files. */
    public p a(String mimeType) {
        return this;
    }

    public o a() {
        return new o(title);
    }
}
