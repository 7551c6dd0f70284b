package com.prilaren.camcorder.camerakit;

import android.Manifest;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.camerakit.frag.CameraFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First-launch intro (JOBS.md 4.1) and the camera permission request (1.14). */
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
}
