package com.google.android.gms.drive;

/**
 * Drive stand-in: a new file's metadata.
 */
public class o {
    final String title;

    o(String title) {
        this.title = title;
    }
}
