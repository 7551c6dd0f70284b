/*
 * Queries the external MediaStore files table once, filtered by media kind and sorted by
 * modification time, newest first. Each usable row becomes an AlbumMedia that goes into allMedias,
 * into either videoMedias or imageMedias, and into a MediaFolder keyed by its parent directory.
 * The folders are copied into the bundle at the end, in the order they were first met.
 */
package com.prilaren.album.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.prilaren.album.bean.AlbumMedia;
import com.prilaren.album.bean.MediaFolder;
import com.prilaren.album.bean.MediaType;
import com.prilaren.album.bean.MediasBundle;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the phone's photos and videos from MediaStore, newest first, and groups them by folder.
 */
public class AlbumMediaLoader {

    /**
     * Column order matters: loadSyn reads the cursor by these indices, 0 for the id through 8 for
     * the orientation.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Images.ImageColumns.ORIENTATION,
    };

    /** Scans the album on the calling thread. */
    public MediasBundle loadSyn(Context context, MediaType mediaType) {
        MediasBundle bundle = new MediasBundle();
        String selection;
        // VIDEO and IMAGE need one placeholder each; LIVE_PHOTO uses the same image filter as
        // IMAGE, and any other value, null included, selects both kinds. The args below follow the
        // same branches so the placeholder count matches.
        if (mediaType == MediaType.VIDEO) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        } else if (mediaType == MediaType.IMAGE || mediaType == MediaType.LIVE_PHOTO) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        } else {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        }
        String[] args;
        if (mediaType == MediaType.VIDEO) {
            args = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        } else if (mediaType == MediaType.IMAGE || mediaType == MediaType.LIVE_PHOTO) {
            args = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
        } else {
            args = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        }
        Uri filesUri = MediaStore.Files.getContentUri("external");
        // Insertion order is kept, so with rows sorted newest first the folders come out ordered
        // by their newest item.
        Map<String, MediaFolder> folders = new LinkedHashMap<>();
        try (Cursor cursor = context.getContentResolver().query(filesUri, PROJECTION, selection, args,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            // A null cursor returns an empty bundle with no folders.
            if (cursor == null) return bundle;
            while (cursor.moveToNext()) {
                AlbumMedia media = new AlbumMedia();
                media.id = cursor.getLong(0);
                media.path = cursor.getString(1);
                media.mimeType = cursor.getString(2);
                boolean video = cursor.getInt(3) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                media.mediaType = video ? MediaType.VIDEO : MediaType.IMAGE;
                media.width = cursor.getInt(4);
                media.height = cursor.getInt(5);
                media.size = cursor.getLong(6);
                // These columns can be null for a row, and null reads as 0.
                media.duration = cursor.isNull(7) ? 0L : cursor.getLong(7);
                media.orientation = cursor.isNull(8) ? 0 : cursor.getInt(8);
                media.uri = ContentUris.withAppendedId(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media.id);
                // Rows with no path or a size of 0 or less are dropped before they reach any list
                // or folder.
                if (TextUtils.isEmpty(media.path) || media.size <= 0) continue;
                bundle.allMedias.add(media);
                if (video) {
                    bundle.videoMedias.add(media);
                } else {
                    bundle.imageMedias.add(media);
                }
                File parent = new File(media.path).getParentFile();
                // For a path such as /storage/emulated/0/DCIM/Camera/a.jpg the key is
                // /storage/emulated/0/DCIM/Camera and the name is Camera; a path with no parent
                // goes to a folder with an empty path and name.
                String folderPath = parent != null ? parent.getAbsolutePath() : "";
                MediaFolder folder = folders.get(folderPath);
                if (folder == null) {
                    folder = new MediaFolder();
                    folder.setPath(folderPath);
                    folder.setName(parent != null ? parent.getName() : "");
                    // The first row met for a folder is its newest, so it becomes the cover.
                    folder.setFirstImagePath(media.path);
                    folder.setFirstImageUri(media.uri);
                    folders.put(folderPath, folder);
                }
                folder.addImage(media);
            }
        } catch (Exception e) {
            // Any failure ends the scan quietly; whatever was read before it is still returned,
            // folders included.
            e.printStackTrace();
        }
        bundle.allMediaFolders.addAll(folders.values());
        return bundle;
    }
}
