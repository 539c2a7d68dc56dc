// Stand-in for firebase-storage: a path in the storage, with upload, metadata and download.
package com.google.firebase.storage;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Objects are local files written on one background thread rather than uploads to a Cloud Storage
 * bucket, and failed tasks carry plain exceptions such as FileNotFoundException where Firebase
 * gives StorageException.
 */
public class StorageReference {
    private static final String OCTET_STREAM = "application/octet-stream";
    private static final int CHUNK = 256 * 1024;

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** Appends a relative path; empty segments are dropped, as in "a//b/". */
    public StorageReference child(String pathString) {
        if (TextUtils.isEmpty(pathString)) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        StringBuilder sb = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) continue;
            if (sb.length() > 0) sb.append('/');
            sb.append(segment);
        }
        return new StorageReference(storage, sb.toString());
    }

    public UploadTask putFile(final Uri uri) {
        final UploadTask task = new UploadTask();
        storage.worker.execute(new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = storage.context.getContentResolver();
                try (InputStream in = resolver.openInputStream(uri)) {
                    if (in == null) throw new FileNotFoundException("Cannot open " + uri);
                    write(task, in, lengthOf(resolver, uri), contentTypeOf(resolver, uri));
                } catch (Exception e) {
                    task.fail(e);
                }
            }
        });
        return task;
    }

    public UploadTask putBytes(final byte[] bytes) {
        final UploadTask task = new UploadTask();
        storage.worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    write(task, new ByteArrayInputStream(bytes), bytes.length, OCTET_STREAM);
                } catch (Exception e) {
                    task.fail(e);
                }
            }
        });
        return task;
    }

    /** Fails with FileNotFoundException when no object exists at this path. */
    public Task<StorageMetadata> getMetadata() {
        final TaskCompletionSource<StorageMetadata> source = new TaskCompletionSource<>();
        storage.worker.execute(new Runnable() {
            @Override
            public void run() {
                File file = storage.fileOf(path);
                if (!file.isFile()) {
                    source.setException(notFound());
                    return;
                }
                // Content types live only in the in-process map, so after a restart the type is
                // guessed from the file name's extension, whereas Firebase keeps it with the
                // stored object.
                String type = storage.contentTypes.get(path);
                if (type == null) type = contentTypeOfName(file.getName());
                source.setResult(new StorageMetadata(storage.bucket, type, path, file.length()));
            }
        });
        return source.getTask();
    }

    /**
     * Reads the whole object. Fails when it does not exist or is larger than
     * maxDownloadSizeBytes.
     */
    public Task<byte[]> getBytes(final long maxDownloadSizeBytes) {
        final TaskCompletionSource<byte[]> source = new TaskCompletionSource<>();
        storage.worker.execute(new Runnable() {
            @Override
            public void run() {
                File file = storage.fileOf(path);
                if (!file.isFile()) {
                    source.setException(notFound());
                    return;
                }
                if (file.length() > maxDownloadSizeBytes) {
                    source.setException(new IndexOutOfBoundsException(
                            "the maximum allowed buffer size was exceeded: " + file.length() + " > " + maxDownloadSizeBytes));
                    return;
                }
                byte[] bytes = new byte[(int) file.length()];
                try (InputStream in = new FileInputStream(file)) {
                    int done = 0;
                    while (done < bytes.length) {
                        int n = in.read(bytes, done, bytes.length - done);
                        if (n < 0) throw new IOException("Object shrank while reading " + path);
                        done += n;
                    }
                    source.setResult(bytes);
                } catch (IOException e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }

    /** Copies the stream to the object's file, reporting progress after each chunk. */
    private void write(UploadTask task, InputStream in, long total, String contentType) throws IOException {
        File file = storage.fileOf(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        long done = 0;
        byte[] buffer = new byte[CHUNK];
        try (OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                task.progress(new UploadTask.TaskSnapshot(done, total, null));
            }
        }
        storage.contentTypes.put(path, contentType);
        task.succeed(new UploadTask.TaskSnapshot(done, done,
                new StorageMetadata(storage.bucket, contentType, path, done)));
    }

    private Exception notFound() {
        return new FileNotFoundException("Object does not exist at location: " + path);
    }

    /** The size of the uri's content, or -1 when it cannot be told before reading. */
    private static long lengthOf(ContentResolver resolver, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) return c.getLong(0);
        } catch (RuntimeException ignored) {
            // the provider has no size column
        }
        return -1;
    }

    private static String contentTypeOf(ContentResolver resolver, Uri uri) {
        String type = resolver.getType(uri);
        return type != null ? type : contentTypeOfName(uri.toString());
    }

    private static String contentTypeOfName(String name) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(name);
        String type = extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        return type != null ? type : OCTET_STREAM;
    }
}
