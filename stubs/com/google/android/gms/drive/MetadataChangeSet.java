package com.google.android.gms.drive;

/**
 * Drive stand-in: a new file's metadata.
 */
public class MetadataChangeSet {
    final String title;

    MetadataChangeSet(String title) {
        this.title = title;
    }

    public static class Builder {
        String title;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** The mime type: the folder keeps plain files. */
        public Builder setMimeType(String mimeType) {
            // Ignored, where the library stores the mime type in the metadata.
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(title);
        }
    }
}
