/*
 * Checks where the camera home's top buttons lead. Buttons that navigate are checked by the entry
 * name of the NavController's current destination. The album button is checked by the intent it
 * starts for result. A result handed back to the home is checked by where it navigates and the
 * arguments it passes. Every test opens the home and calls CameraHome.ready before clicking.
 */
package com.prilaren.camcorder.camerakit;

import com.prilaren.camcorder.activity.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The camera home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class CameraHomeTest {

    @org.junit.Before
    public void freshInstall() {
        CameraHome.reset();
    }

    @Test
    public void galleryButtonOpensProjects() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraHome.ready(home);
        CameraHome.click(home, "btn_gallery");
        assertEquals("projectFragment", CameraHome.destination(home));
    }

    @Test
    public void settingButtonOpensSettings() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraHome.ready(home);
        CameraHome.click(home, "btn_setting");
        assertEquals("settingFragment", CameraHome.destination(home));
    }

    @Test
    public void vipButtonOpensPurchase() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraHome.ready(home);
        CameraHome.click(home, "btn_vip");
        assertEquals("purchaseDialog", CameraHome.destination(home));
    }

    /**
     * Request code 4 and AlbumSource.FROM_CAMERA are the same values AlbumRulesTest uses to open a
     * camera import.
     */
    @Test
    public void albumButtonOpensAlbumPickerForCurrentCamera() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraHome.ready(home);
        CameraHome.click(home, "btnAlbum");
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                org.robolectric.Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(com.prilaren.camcorder.activity.NewAlbumActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(4, started.requestCode);
        assertEquals(com.prilaren.camcorder.activity.AlbumSource.FROM_CAMERA,
                started.intent.getSerializableExtra("album_source"));
    }

    /**
     * A RESULT_OK carrying show_project goes to projectFragment, with direct_to_preview set to
     * true in the entry's arguments.
     */
    @Test
    public void importedMediaReturnsToProjectPreview() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraHome.ready(home);
        CameraHome.click(home, "btnAlbum");
        // The launch is taken first because receiveResult matches the result to that started
        // intent and its request code.
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                org.robolectric.Shadows.shadowOf(home).getNextStartedActivityForResult();
        // the album import made project 42 and hands it back
        org.robolectric.Shadows.shadowOf(home).receiveResult(started.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("show_project", 42L));
        com.prilaren.camcorder.AppStart.settle(600);
        assertEquals("projectFragment", CameraHome.destination(home));
        assertEquals(Boolean.TRUE, home.getNavController().getCurrentBackStackEntry().getArguments().get("direct_to_preview"));
    }
}
