/*
 * Checks that PathUtil.getPath resolves both URI schemes: a file URI gives its own path, and a
 * content URI gives the DATA column that its provider returns. GalleryProvider is registered under
 * the authority "media" only in the content test. It answers any query with one row built from the
 * URI's last segment, so ".../media/42" maps to "/sdcard/DCIM/42.jpg".
 */
package com.QuaraRex.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PathUtilTest {

    /** The gallery's provider: each image's file is /sdcard/DCIM/<id>.jpg. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Returning true reports the provider as ready to take queries.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the DATA column is offered, whatever projection or selection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * The write methods do nothing here, since the tests only query.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aFileUriGivesItsPath() {
        assertEquals("/sdcard/BoomAppImages/photo.jpg",
                PathUtil.getPath(RuntimeEnvironment.getApplication(), Uri.parse("file:///sdcard/BoomAppImages/photo.jpg")));
    }

    @Test
    public void aContentUriGivesItsFileColumn() {
        Robolectric.setupContentProvider(GalleryProvider.class, "media");

        assertEquals("/sdcard/DCIM/42.jpg",
                PathUtil.getPath(RuntimeEnvironment.getApplication(), Uri.parse("content://media/external/images/media/42")));
        // An authority with no registered provider gives null instead of a path.
        assertNull(PathUtil.getPath(RuntimeEnvironment.getApplication(), Uri.parse("content://nobody/images/1")));
    }
}
