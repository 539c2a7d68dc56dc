// Stand-in for firebase-storage: the metadata of a stored object.
package com.google.firebase.storage;

/**
 * Only four fields are held, whereas real metadata also has a name, timestamps and custom
 * metadata.
 */
public class StorageMetadata {
    private final String bucket;
    private final String contentType;
    private final String path;
    private final long sizeBytes;

    StorageMetadata(String bucket, String contentType, String path, long sizeBytes) {
        this.bucket = bucket;
        this.contentType = contentType;
        this.path = path;
        this.sizeBytes = sizeBytes;
    }

    public String getBucket() {
        return bucket;
    }

    public String getContentType() {
        return contentType;
    }

    public String getPath() {
        return path;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }
}
