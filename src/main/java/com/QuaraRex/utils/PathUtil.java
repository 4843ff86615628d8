package com.QuaraRex.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Finds the file behind a Uri that the camera or the gallery gives back.
 */
public class PathUtil {

    /**
     * The path of a file Uri, or the file column of a content Uri (a media document's included);
     * null when none is known.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri) && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            String[] typeAndId = DocumentsContract.getDocumentId(uri).split(":");
            Uri table = "video".equals(typeAndId[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return query(context, table, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID + "=?", typeAndId[1]);
        }
        return query(context, uri, MediaStore.MediaColumns.DATA, null, null);
    }

    public static String getImagePath(Context context, Uri uri) {
        return query(context, uri, MediaStore.Images.Media.DATA, null, null);
    }

    public static String getVideoPath(Context context, Uri uri) {
        return query(context, uri, MediaStore.Video.Media.DATA, null, null);
    }

    private static String query(Context context, Uri uri, String column, String selection, String argument) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection,
                argument == null ? null : new String[]{argument}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
