/*
 * Resolves an image Uri to a filesystem path, first by its documents-provider authority, then by
 * its scheme. Document Uris are split on the colon of their document id to find a volume or media
 * type and a row id. Content Uris, and the media or download Uris built from document ids, go
 * through getDataColumn, which queries the provider's DATA column. A path that cannot be resolved
 * ends in null rather than an exception.
 */
package net.sydevia.task.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns an image Uri from the album or the file picker into a file path.
 */
public class UrlUtils {

    /**
     * Handles document Uris (external storage, downloads, media), content Uris and file Uris;
     * null when no path can be found.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        // A null context or uri returns null at once.
        if (context == null || uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // A document id such as image:42 splits into the type image and the id 42; an id with
            // no colon gives a one-element array.
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Only the primary volume is mapped, so primary:DCIM/a.jpg gives the external
                    // storage root plus /DCIM/a.jpg; any other volume returns null.
                    return "primary".equalsIgnoreCase(split[0]) && split.length > 1
                            ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
                case "com.android.providers.downloads.documents":
                    // A raw: id already carries the path after its four-character prefix.
                    if (docId.startsWith("raw:")) {
                        return docId.substring(4);
                    }
                    try {
                        // Otherwise the id must be a number that can be appended to the public
                        // downloads Uri; a non-numeric id returns null.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        return getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    Uri contentUri = null;
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    // The id after the colon is passed as a bound argument to the _ID selection;
                    // an unknown type or a missing id returns null without a query.
                    return contentUri == null || split.length < 2 ? null
                            : getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        // A content Uri that is not a document is queried directly for its DATA column.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * A shorter route: file Uris give their path, and every other Uri, document Uris included, is
     * queried directly for its DATA column.
     */
    public static String getRealPathFromURI(Uri uri, Context context) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            // Only the first row is read; a null or empty cursor gives null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (RuntimeException e) {
            MLog.w("UrlUtils", "no path for " + uri + ": " + e.getMessage());
        } finally {
            // The finally block closes the cursor on every path out, including the early return
            // inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
