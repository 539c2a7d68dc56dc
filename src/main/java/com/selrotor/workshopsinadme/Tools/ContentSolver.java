/*
 * Resolves a picked or captured media Uri to a file path that java.io can open. getFilePath uses
 * the scheme and the document provider's authority to find a direct path, checks that the path is
 * readable, and otherwise falls back to copyToCache. getColumn is the single query helper:
 * getDataColumn uses it for the MediaStore _data column, and getDisplayName uses it for the name
 * the copy is stored under. Errors inside the lookups are printed and turned into null, so the
 * copy fallback still runs.
 */
package com.selrotor.workshopsinadme.Tools;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Turns a Uri from the gallery picker or the video camera into a path of a readable file. A file
 * Uri gives its own path; a document or content Uri gives the MediaStore _data path when that file
 * can be read, otherwise its content is copied into the cache dir (keeping the extension, which the
 * callers use to tell images from videos). Returns null when nothing can be read.
 */
public class ContentSolver {

    public static String getFilePath(Context context, Uri uri) {
        if (uri == null)
            return null;

        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();

        // path stays null for unlisted authorities and for Uris that are neither documents nor
        // content, which sends them straight to the copy.
        String path = null;
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String authority = uri.getAuthority();
                if ("com.android.externalstorage.documents".equals(authority)) {
                    // "primary:DCIM/foto.jpg"
                    String[] split = docId.split(":");
                    // Only the primary volume is mapped; a docId naming another volume leaves path
                    // null and is copied instead.
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1)
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    if (docId.startsWith("raw:")) {
                        // A "raw:" docId holds the absolute path after the four-character prefix,
                        // e.g. "raw:/storage/emulated/0/Download/a.pdf" gives
                        // "/storage/emulated/0/Download/a.pdf".
                        path = docId.substring(4);
                    } else {
                        try {
                            Uri contentUri = ContentUris.withAppendedId(
                                    Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                            path = getDataColumn(context, contentUri, null, null);
                        } catch (NumberFormatException e) {
                            path = null;
                        }
                    }
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    // "image:123", "video:45"
                    String[] split = docId.split(":");
                    Uri contentUri = null;
                    if ("image".equals(split[0]))
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    else if ("video".equals(split[0]))
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    else if ("audio".equals(split[0]))
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    // For "image:123" this queries the images table with _id = "123"; any other
                    // type prefix leaves contentUri null.
                    if (contentUri != null && split.length > 1)
                        path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
                path = getDataColumn(context, uri, null, null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            // A failed lookup, e.g. while reading the docId, is not fatal: path is cleared and the
            // copy still gets its chance.
            path = null;
        }

        // A _data path can be listed in MediaStore yet be unreadable to this app, so readability
        // decides between the direct path and a copy.
        if (path != null && new File(path).canRead())
            return path;

        return copyToCache(context, uri);
    }

    static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        return getColumn(context, uri, MediaStore.MediaColumns.DATA, selection, selectionArgs);
    }

    static String getColumn(Context context, Uri uri, String column, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            // moveToFirst is false on an empty result; only the first row is read.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex gives -1 when the provider leaves the column out of the result.
                if (index >= 0)
                    return cursor.getString(index);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    static String getDisplayName(Context context, Uri uri) {
        return getColumn(context, uri, OpenableColumns.DISPLAY_NAME, null, null);
    }

    static String copyToCache(Context context, Uri uri) {
        String name = getDisplayName(context, uri);
        if (TextUtils.isEmpty(name))
            name = uri.getLastPathSegment();
        if (TextUtils.isEmpty(name))
            name = UUID.randomUUID().toString();
        // getName drops any directory part, so a name containing "/" still lands directly in the
        // picked folder.
        name = new File(name).getName();

        // The callers tell images from videos by the extension, so make sure there is one.
        if (name.lastIndexOf('.') < 1) {
            // The check above also treats ".jpg", whose only dot comes first, as having no
            // extension; an unknown MIME type adds nothing and the name is kept as is.
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            if (!TextUtils.isEmpty(ext))
                name = name + "." + ext;
        }

        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        // The millisecond prefix keeps two picks with the same display name from overwriting each
        // other.
        File out = new File(dir, System.currentTimeMillis() + "_" + name);

        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null; at this point nothing has been written yet.
            if (in == null)
                return null;
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1)
                os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // The partly written copy is removed so that no truncated file remains in the cache.
            out.delete();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
