package com.prilaren.camcorder.camerakit;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.camerakit.frag.CameraFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First-launch intro and the camera permission request. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class IntroAndPermissionTest {

    @org.junit.Before
    public void freshInstall() {
        CameraHome.reset();
    }

    @Test
    public void firstLaunchPlaysIntroThenHomeAndLaterLaunchSkipsIt() throws Exception {
        CameraActivity home = CameraHome.open(true);
        // the intro is shown once: its demo flag is written
        assertTrue(com.prilaren.camcorder.data.PopDataPrefs.INSTANCE.hasGotoDemo(
                com.prilaren.camcorder.model.camera.AnalogCamera.Companion.getDefaultCamera().getId()));
        assertEquals("introFragment", CameraHome.destination(home));
        androidx.navigation.fragment.NavHostFragment host = (androidx.navigation.fragment.NavHostFragment)
                home.getSupportFragmentManager().findFragmentById(com.velnoza.oldreel.dv.cn.R.id.upper_container);
        com.prilaren.camcorder.camerakit.frag.IntroFragment intro = (com.prilaren.camcorder.camerakit.frag.IntroFragment)
                host.getChildFragmentManager().getPrimaryNavigationFragment();
        // the intro's animation is loaded from the app's asset and laid out on screen
        assertNotNull(intro.binding.lottie.getComposition());
        assertTrue(intro.binding.lottie.isShown());
        // Robolectric adds the window as not yet shown, and Lottie holds an animation until its view is
        // visible; the window manager's call shows it: the intro plays to its end and hands over to the home
        home.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        AppStart.settle(1500);
        assertEquals("emptyFragment", CameraHome.destination(home));
        // a later launch reads the flag the first one wrote and skips the intro
        assertEquals("emptyFragment", CameraHome.destination(CameraHome.open(true)));
    }

    @Test
    public void shutterWithoutPermissionAsksForCameraAndMicrophone() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraFragment camera = home.cameraFragment;
        Thread.sleep(550);
        camera.requestPermissionsAndRecord(null);
        AppStart.settle(300);
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.RECORD_AUDIO));
        assertFalse(camera.getCameraVM().isLoading.getValue());
    }

    /** The home comes back with the camera granted, and again from settings. */
    @Test
    public void homeRunsOnAfterCameraAndMicrophoneAreGranted() throws Exception {
        Activity splash = AppStart.relaunch();
        AppStart.settle(1500);
        ActivityController<CameraActivity> home = Robolectric.buildActivity(CameraActivity.class,
                shadowOf(splash.getApplication()).getNextStartedActivity()).setup();
        AppStart.settle(1000);
        // granted in the system settings (the permission dialog's 去设置), then back to the app
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        home.pause().stop().restart().resume();
        AppStart.settle(1500);
        // no camera device on this host: the home takes its path for a camera that can't be opened
        assertEquals(4660, home.get().cameraFragment.cameraState);
        CameraHome.click(home.get(), "btn_setting");
        CameraHome.click(home.get(), "icon_back");
        assertEquals("emptyFragment", CameraHome.destination(home.get()));
        CameraHome.click(home.get(), "btn_gallery");
        assertEquals("projectFragment", CameraHome.destination(home.get()));
    }
}
