/*
 * Stands in for MediaStore in tests: every query returns the same two image rows, one under
 * DCIM/Camera and one under Pictures/Screenshots, whatever the URI, selection or order. insert,
 * delete and update change nothing.
 */
package com.prilaren.album;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The phone's MediaStore with a photo in DCIM/Camera and one in Pictures/Screenshots. */
public class PhoneAlbumProvider extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Column names come from the caller's projection and values are placed by position. addRow
        // throws unless the projection has exactly nine columns, in the order of the values below.
        MatrixCursor cursor = new MatrixCursor(projection);
        // Row 1 holds the Camera photo and row 2 the Screenshots one; both are 1080 by 1920 JPEGs
        // of 2048 bytes.
        for (int id = 1; id <= 2; id++) {
            cursor.addRow(new Object[]{id, (id == 1 ? "/storage/emulated/0/DCIM/Camera/IMG_1.jpg" : "/storage/emulated/0/Pictures/Screenshots/S_2.jpg"), "image/jpeg",
                    MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 1080, 1920, 2048L, null, 0});
        }
        return cursor;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}

