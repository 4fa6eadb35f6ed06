/*
 * Turns a content or file Uri into a file-system path string, or returns null when no path can be
 * worked out. Document Uris from the external-storage, downloads and media providers are first
 * rewritten into a direct path, a public-downloads content Uri, or a MediaStore table plus an _id
 * selection. Any Uri that is still a content Uri is then looked up through the ContentResolver for
 * its data column.
 */
package com.gartadex.lr.tools;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.net.URISyntaxException;

public class PathUtil {

    /**
     * Returns null for unrecognised schemes, for an empty query result, and for any exception
     * raised while querying, because the catch swallows it and control falls through to the final
     * return.
     */
    public static String getPath(final Context context, Uri uri) throws URISyntaxException {


        String selection = null;
        String[] selectionArgs = null;


        if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // For a docId of "primary:DCIM/a.jpg", split gives ["primary", "DCIM/a.jpg"], so
                // the result is the external storage directory followed by "/DCIM/a.jpg"; the
                // volume part before the colon is not used.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // Newer platforms give ids such as "raw:/storage/.../a.jpg", which hold the path, or
                // "msf:12", which keeps the document Uri; only a plain number is a public download.
                if (id.startsWith("raw:")) {
                    return id.substring(4);
                } else if (id.matches("\\d+")) {
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                }
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // For a docId of "image:17", the Images table is queried with "_id=?" and the
                // argument "17"; for a type other than image, video or audio, the selection is
                // still set but is run against the original document Uri.
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        // This check runs after the rewrites above, so it sees the rewritten Uri as well as
        // content Uris that were never document Uris.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver()
                        .query(uri, projection, selection, selectionArgs, null);
                // If the query returned null, this call throws, and the catch turns that into a
                // null result.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                // The finally block closes the cursor on every path, including the early return
                // inside the try.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file Uri already carries the path, so no query is needed.
            return uri.getPath();
        }
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

}
