/*
 * Tests of saving captures to the gallery through MediaStore. The first sends a temporary JPEG
 * through saveImageToGallery and reads Robolectric's record of resolver inserts. It expects one
 * row on the external images Uri, with relative path DCIM/oldreel and a .jpg display name.
 * GalleryFile is a content provider that the two live-photo tests register under MediaStore's
 * authority, so the save's inserts and file writes all land on one temporary file. Each test tells
 * still from clip by that file's length. SaveAndUiTask runs synchronously through run() on the
 * test thread.
 */
package com.prilaren.camcorder.helper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.test.core.app.ApplicationProvider;

import androidx.constraintlayout.motion.widget.SaveAndUiTask;

import app.callback.DualCallback;

import com.bumptech.glide.MediaHelpers;
import com.prilaren.camcorder.model.Project;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 1.4: a capture is saved to the gallery as a MediaStore row under DCIM/oldreel (MediaFileUtil). */
@RunWith(RobolectricTestRunner.class)
public class GallerySaveTest {
    @Test
    public void captureGoesToTheGalleryFolder() throws Exception {
        File capture = File.createTempFile("capture", ".jpg");
        // Three bytes; the content never matters, only that the file exists.
        Files.write(capture.toPath(), new byte[] {1, 2, 3});
        Pair<String, Boolean> saved = MediaHelpers.saveImageToGallery(capture.getPath());
        // The second value of the pair reports success.
        assertTrue(saved.getSecond());
        // With no provider registered, the shadow resolver still records each insert, which is
        // what is read here.
        List<ShadowContentResolver.InsertStatement> rows =
                shadowOf(ApplicationProvider.getApplicationContext().getContentResolver()).getInsertStatements();
        assertEquals(1, rows.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(0).getUri());
        ContentValues values = rows.get(0).getContentValues();
        assertEquals("DCIM/oldreel", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".jpg"));
    }

    /** The gallery's MediaStore: each inserted row is the one file, written through its descriptor. */
    public static class GalleryFile extends ContentProvider {
        /**
         * Static so the provider instance Robolectric builds uses the file the test picked; each
         * test sets it before registering the provider.
         */
        static File file;
        @Override public boolean onCreate() { return true; }
        /**
         * The values are ignored and every insert answers with uri/1, so all rows share one id.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        /**
         * The mode string ("w", "rw" and so on) is parsed into flags, so whatever the save writes
         * goes into the one file.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
        /**
         * Returns one row holding the file's path for any query; MatrixCursor requires the row's
         * length to match the column count, so this expects a one-column projection.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{file.getPath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A live photo whose clip has no readable duration: the still already in the gallery stays there. */
    @Test
    public void livePhotoKeepsItsStillWhenItsClipCannotBeRead() throws Exception {
        // Starts empty, so its final length shows which bytes were written into it.
        GalleryFile.file = File.createTempFile("gallery", ".jpg");
        // Registers GalleryFile under MediaStore.AUTHORITY so resolver calls on MediaStore Uris
        // reach it.
        Robolectric.setupContentProvider(GalleryFile.class, MediaStore.AUTHORITY);
        Project live = Project.Companion.getLivePhotoProject("grd", "none", "none");
        // The still is 3 bytes and the clip 2, so a final length of 3 means the still was saved
        // and the clip was not.
        Files.write(new File(Project.getImagePath(live.getId())).toPath(), new byte[] {1, 2, 3});
        // Two bytes are no readable video, so the clip has no duration.
        Files.write(new File(Project.getVideoPath(live.getId())).toPath(), new byte[] {4, 5});
        // A one-slot array, because the lambda can only change state reachable through an
        // effectively final variable.
        Boolean[] result = {null};
        // The callback records the Boolean it is given and returns Unit.INSTANCE, as a Kotlin
        // Function1 must.
        new SaveAndUiTask(27, live, new DualCallback((Function1<Boolean, Unit>) ok -> {
            result[0] = ok;
            return Unit.INSTANCE;
        }, 0)).run();
        assertTrue(result[0]);
        // Three bytes: the still's content, not the clip's two.
        assertEquals(3, GalleryFile.file.length());
    }

    /** A live photo saved with no callback, as the other projects may be: its still reaches the gallery all the same. */
    @Test
    public void livePhotoIsSavedWithoutACallback() throws Exception {
        GalleryFile.file = File.createTempFile("gallery", ".jpg");
        Robolectric.setupContentProvider(GalleryFile.class, MediaStore.AUTHORITY);
        Project live = Project.Companion.getLivePhotoProject("grd", "none", "none");
        Files.write(new File(Project.getImagePath(live.getId())).toPath(), new byte[] {1, 2, 3});
        // No clip file is written and no callback is passed.
        new SaveAndUiTask(27, live, null).run();
        // Three bytes: the still was written into the gallery file all the same.
        assertEquals(3, GalleryFile.file.length());
    }
}
