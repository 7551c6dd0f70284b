/*
 * Checks how the album picker limits what can be picked, depending on the AlbumSource it is opened
 * with, and what it hands back. Each test fills PhoneMedia.rows with rows built by media() and
 * starts NewAlbumActivity from a plain caller Activity through NewAlbumActivity.start. open() then
 * rebuilds the picker from the intent the caller recorded, and the test taps cells and reads the
 * selected paths held by the album view model. The @Before method must run first, because it
 * grants storage access and registers the provider that the picker's MediaStore queries reach.
 */
package com.prilaren.camcorder.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.data.AppDataPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import permission.StoragePermissions;

import static com.prilaren.camcorder.activity.AlbumJobsTest.PhoneMedia;
import static com.prilaren.camcorder.activity.AlbumJobsTest.file;
import static com.prilaren.camcorder.activity.AlbumJobsTest.medias;
import static com.prilaren.camcorder.activity.AlbumJobsTest.press;
import static com.prilaren.camcorder.activity.AlbumJobsTest.tapMedia;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Selection limits of the album picker, by the source that opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class AlbumRulesTest {

    @Before
    public void phone() throws InterruptedException {
        // A later run: consent given, so the Application starts its services.
        AppDataPrefs.INSTANCE.putBoolean("confirm_policy", true);
        ((Application) ApplicationProvider.getApplicationContext()).onCreate();
        AppStart.settle(300);
        // The storage permissions are granted up front, so the picker can read media without
        // asking.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(StoragePermissions.STORAGE_PERMISSIONS);
        // Registers PhoneMedia under MediaStore's authority, so media queries are answered from
        // PhoneMedia.rows. Each test sets those rows before building any activity.
        Robolectric.buildContentProvider(PhoneMedia.class).create(MediaStore.AUTHORITY);
    }

    /**
     * Builds one PhoneMedia row in this order: id, a DCIM file named after the id, a MIME type,
     * the type, width, height, 4L, 3000L for videos or null for photos, and 0. For example,
     * media(4, VIDEO, 720, 1280) names the file 4.mp4 with video/mp4.
     */
    static Object[] media(long id, int type, int w, int h) throws Exception {
        // Any type other than VIDEO is built as a photo, with .jpg and image/jpeg.
        boolean video = type == PhoneMedia.VIDEO;
        return new Object[]{id, file("DCIM", id + (video ? ".mp4" : ".jpg")), video ? "video/mp4" : "image/jpeg", type, w, h, 4L,
                video ? 3000L : null, 0};
    }

    /**
     * getNextStartedActivityForResult takes the launch off the caller's queue, so start must have
     * been called on that same caller exactly once before this. The 1000 ms settle gives the
     * picker time to load its media before cells are tapped.
     */
    static NewAlbumActivity open(Activity caller) throws InterruptedException {
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        NewAlbumActivity album = Robolectric.buildActivity(NewAlbumActivity.class, intent).setup().get();
        AppStart.settle(1000);
        return album;
    }

    /**
     * With three photos and one video, the slide source hides the video button and lists only the
     * photos. Of three taps, only two stay selected.
     */
    @Test
    public void slideTakesPhotosOnlyWithinItsCountAndReturnsThePaths() throws Exception {
        PhoneMedia.rows = new Object[][]{media(1, PhoneMedia.IMAGE, 1080, 1440), media(2, PhoneMedia.IMAGE, 1080, 1440),
                media(3, PhoneMedia.IMAGE, 1080, 1440), media(4, PhoneMedia.VIDEO, 720, 1280)};
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewAlbumActivity.start(caller, 7, AlbumSource.FROM_SLIDE, Collections.emptyList(), 1, 2);
        NewAlbumActivity album = open(caller);
        assertEquals(View.GONE, album.findViewById(com.velnoza.oldreel.dv.cn.R.id.video_btn).getVisibility());
        assertEquals(3, medias(album).getAdapter().getItemCount()); // no video
        for (int i = 0; i < 3; i++) {
            tapMedia(album, i);
        }
        // The third tap is refused, so the view model still holds two paths.
        assertEquals(2, album.getAlbumViewModel().getSelectedPaths().getValue().size());
        // Confirming finishes with RESULT_OK and puts the selected paths into the result as the
        // string array "selectedPaths".
        press(album, "tv_confirm");
        ShadowActivity shadow = shadowOf(album);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(2, shadow.getResultIntent().getStringArrayExtra("selectedPaths").length);
    }

    /**
     * From a project, four videos are offered and all four are tapped, but only three are kept.
     */
    @Test
    public void projectImportTakesAtMostThreeVideos() throws Exception {
        PhoneMedia.rows = new Object[][]{media(1, PhoneMedia.VIDEO, 720, 1280), media(2, PhoneMedia.VIDEO, 720, 1280),
                media(3, PhoneMedia.VIDEO, 720, 1280), media(4, PhoneMedia.VIDEO, 720, 1280)};
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewAlbumActivity.start(caller, 5, AlbumSource.FROM_PROJECT);
        NewAlbumActivity album = open(caller);
        // The video tab is pressed first, because tapMedia indexes cells in the list that is
        // currently shown.
        press(album, "video_btn");
        for (int i = 0; i < 4; i++) {
            tapMedia(album, i);
        }
        assertEquals(3, album.getAlbumViewModel().getSelectedPaths().getValue().size());
    }

    /**
     * The boundary on the shorter side: width 179 against height 1000 is refused, while width 180
     * is accepted, so one path remains.
     */
    @Test
    public void photoWithAShortSideUnder180IsRefused() throws Exception {
        PhoneMedia.rows = new Object[][]{media(1, PhoneMedia.IMAGE, 179, 1000), media(2, PhoneMedia.IMAGE, 180, 1000)};
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewAlbumActivity.start(caller, 5, AlbumSource.FROM_PROJECT);
        NewAlbumActivity album = open(caller);
        // Switches to the photo list so that cells 0 and 1 are the two rows.
        press(album, "photo_btn");
        tapMedia(album, 0);
        tapMedia(album, 1);
        assertEquals(1, album.getAlbumViewModel().getSelectedPaths().getValue().size());
    }

    /**
     * As far as the host goes: rendering needs the GL thread, so the import waits until it is cancelled; the
     * export runs off the main thread, so the screen shows the import running with its cancel button.
     */
    @Test
    public void cameraImportShowsProgressAndCanBeCancelled() throws Exception {
        PhoneMedia.rows = new Object[][]{media(1, PhoneMedia.IMAGE, 1080, 1440), media(2, PhoneMedia.IMAGE, 1080, 1440)};
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewAlbumActivity.start(caller, 4, AlbumSource.FROM_CAMERA);
        NewAlbumActivity album = open(caller);
        press(album, "photo_btn");
        tapMedia(album, 0);
        tapMedia(album, 1);
        // Confirming with the camera source starts the import instead of returning paths.
        press(album, "tv_confirm");
        AppStart.settle(500);
        // While the import runs, the cancel text is visible and the cancel button exists.
        assertEquals(View.VISIBLE, album.findViewById(com.velnoza.oldreel.dv.cn.R.id.tvCancel).getVisibility());
        assertNotNull(album.findViewById(com.velnoza.oldreel.dv.cn.R.id.btnCancel));
        press(album, "btnCancel");
        AppStart.settle(500);
        // After cancelling, the btnCancel view is gone from the layout, not just hidden.
        assertNull(album.findViewById(com.velnoza.oldreel.dv.cn.R.id.btnCancel));
        // A cancelled import leaves the picker open and sets no result for the caller.
        assertFalse(album.isFinishing());
        assertNull(shadowOf(album).getResultIntent());
    }
}
