/*
 * Turns a Uri into a filesystem path according to its scheme. A content uri that gives no cursor
 * or no row yields null.
 */
package util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.net.URISyntaxException;

/**
 * File path of a picked uri: the path of a file uri, or the DATA column of a content uri.
 */
public class PathUtils {
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Only the DATA column is requested, so getString(0) below reads that column.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    // The finally block closes the cursor on the early return as well.
                    cursor.close();
                }
            }
            return null;
        }
        // Any other scheme, such as http, is rejected, and so is a null scheme because
        // equalsIgnoreCase(null) is false.
        throw new URISyntaxException(uri.toString(), "Neither a file nor a content uri");
    }
}
