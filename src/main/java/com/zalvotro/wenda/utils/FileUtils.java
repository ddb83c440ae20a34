/*
 * Turns a Uri into a filesystem path according to its kind. File Uris give their own path.
 * Document Uris from the external-storage and media providers are mapped through their document
 * id. Other content Uris are queried for the DATA column. Documents from any other provider, other
 * schemes, and failed or empty queries all give null.
 */
package com.zalvotro.wenda.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FileUtils {

    /**
     * 由Uri(file, content, 图库/外部存储文档)取文件路径, 取不到时为null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The KITKAT guard is there because DocumentsContract exists only from API 19. A document
        // id looks like "primary:DCIM/a.jpg" or "image:42".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String authority = uri.getAuthority();
            // Only the primary volume is mapped: "primary:DCIM/a.jpg" becomes the external storage
            // root plus "/DCIM/a.jpg". Any other volume falls through to null.
            if ("com.android.externalstorage.documents".equals(authority) && split.length > 1
                    && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                // The part after the colon is used as the row _ID in the external images table, so
                // "image:42" looks up _ID=42. The type before the colon is not checked.
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Any other content Uri is queried as it is, with no selection, for its DATA column.
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            // Only the first row is read. A null cursor, an empty result, or a query that throws,
            // for example on a missing DATA column, gives null.
            cursor = context.getContentResolver().query(uri, projection, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            Log.e("FileUtils", "query path failed", e);
        } finally {
            // The cursor is closed on every path, including the return from inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
