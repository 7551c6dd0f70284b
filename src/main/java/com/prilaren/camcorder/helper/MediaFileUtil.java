/*
 * Builds save locations for captured photos and videos under DCIM/oldreel, either as plain file
 * paths or as MediaStore rows. Both routes name files with the same millisecond time stamp. Paths
 * written directly are later passed to scanMediaFile so the media scanner indexes them.
 */
package com.prilaren.camcorder.helper;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.prilaren.camcorder.CamApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class MediaFileUtil {

    /**
     * Absolute path on shared external storage, computed once when the class loads.
     */
    public static final String outputDir;

    static {
        outputDir = Environment.getExternalStorageDirectory().getPath()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "oldreel";

        CamApp.appContext.getFilesDir().getPath();
    }

    /**
     * Creates the directory on demand and returns a path such as DCIM/oldreel/<17-digit
     * stamp>.jpg; the file itself is not created here.
     */
    public static String newImageFilePath() {
        File dir = new File(outputDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return outputDir + File.separator + timeStampName() + ".jpg";
    }

    public static String newVideoFilePath() {
        File dir = new File(outputDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return outputDir + File.separator + timeStampName() + ".mp4";
    }

    /**
     * Inserts a pending image row in the shared image collection and returns its content Uri,
     * which the caller writes the bytes to; ContentResolver.insert may return null. RELATIVE_PATH
     * is only honoured from Android 10 on.
     */
    public static Uri insertImageUri(Context context) {
        ContentValues contentValues = new ContentValues();
        // 设置要保存的路径
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/oldreel");
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, timeStampName() + ".jpg");
        contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
        return context.getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * Same as the image version but for the video collection, and it also stores the duration,
     * which MediaStore expects in milliseconds.
     */
    public static Uri insertVideoUri(Context context, long duration) {
        ContentValues contentValues = new ContentValues();
        // 设置要保存的相对路径和名称
        contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/oldreel");
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, timeStampName() + ".mp4");
        contentValues.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        contentValues.put(MediaStore.Video.Media.DURATION, duration);
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        return context.getContentResolver().insert(contentUri, contentValues);
    }

    public static String timeStampName() {
        // The pattern gives 17 digits, precise to the millisecond; a new formatter per call avoids
        // sharing a SimpleDateFormat, which is not thread-safe, across threads.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return timeStampFormat.format(Calendar.getInstance().getTime());
    }

    public static void scanMediaFile(Context context, String fileAbsPath) {
        // A null context or a null or empty path skips the scan without any error.
        if (context != null && !TextUtils.isEmpty(fileAbsPath)) {
            // Scans a single file with the MIME type left to the scanner; the completion is
            // handled by ScanCompletedCallback.
            MediaScannerConnection.scanFile(context, new String[] {fileAbsPath}, null, new ScanCompletedCallback(context));
        }
    }

    /** Lets the gallery pick up a newly saved file. */
    public static void refreshGallery(Context context, String fileAbsPath) {
        scanMediaFile(context, fileAbsPath);
    }
}
