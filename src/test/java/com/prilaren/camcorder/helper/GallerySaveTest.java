package com.prilaren.camcorder.helper;

import android.content.ContentValues;
import android.provider.MediaStore;

import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.MediaHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import kotlin.Pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 1.4: a capture is saved to the gallery as a MediaStore row under DCIM/oldreel (MediaFileUtil). */
@RunWith(RobolectricTestRunner.class)
public class GallerySaveTest {
    @Test
    public void captureGoesToTheGalleryFolder() throws Exception {
        File capture = File.createTempFile("capture", ".jpg");
        Files.write(capture.toPath(), new byte[] {1, 2, 3});
        Pair<String, Boolean> saved = MediaHelpers.saveImageToGallery(capture.getPath());
        assertTrue(saved.getSecond());
        List<ShadowContentResolver.InsertStatement> rows =
                shadowOf(ApplicationProvider.getApplicationContext().getContentResolver()).getInsertStatements();
        assertEquals(1, rows.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(0).getUri());
        ContentValues values = rows.get(0).getContentValues();
        assertEquals("DCIM/oldreel", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".jpg"));
    }
}
