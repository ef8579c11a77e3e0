package cn.com.daltalix.angeldoctor.hosptial;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android's media provider (authority "media"), which Robolectric does not have: it
 * knows the image files it was told about (MediaStore.scanFile, as the system does for a camera's
 * file output, and the pictures AppDriver.photo puts into the album) and answers queries of
 * images by their _ID, _DATA (file path) and DATE_MODIFIED, newest first (and of videos: none).
 */
public class MediaStoreProvider extends ContentProvider {

    private final List<File> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) return null;
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, scan(new File(arg)));
        return out;
    }

    /** The content Uri of an image file, known from now on. */
    Uri scan(File file) {
        int index = files.indexOf(file.getAbsoluteFile());
        if (index < 0) {
            files.add(file.getAbsoluteFile());
            index = files.size() - 1;
        }
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, index + 1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection
                : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (uri.getPathSegments().contains("video")) return cursor; // it knows no videos
        long one = uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+") ? ContentUris.parseId(uri) : -1;
        for (int i = files.size() - 1; i >= 0; i--) {
            if (one >= 0 && one != i + 1) continue;
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                if (MediaStore.Images.Media._ID.equals(columns[c])) row[c] = (long) (i + 1);
                else if (MediaStore.Images.Media.DATA.equals(columns[c])) row[c] = files.get(i).getPath();
                else if (MediaStore.Images.Media.DATE_MODIFIED.equals(columns[c])) row[c] = files.get(i).lastModified() / 1000;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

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
