package com.prilaren.camcorder;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.prilaren.camcorder.camerakit.manager.CameraManager;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.manager.FeatureFlags;
import com.prilaren.camcorder.model.camera.AnalogCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.versioning.VersionConfigUpdater;
import startup.AppLaunchHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App start (CamApp.onCreate and the deferred init) and the trial clock it keeps. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void updateCountsTheLaunchAndLeavesARetiredCamera() {
        AppStart.reset();
        AppDataPrefs.INSTANCE.putInt("launch_time", 3);
        AppDataPrefs.INSTANCE.putInt("app_current_version", 27);
        AppDataPrefs.INSTANCE.putString("last_camera", "8mm");
        app.onCreate();
        assertEquals(4, AppDataPrefs.INSTANCE.getLaunchTime());
        assertEquals(28, AppDataPrefs.INSTANCE.getInt("app_current_version", 0));
        assertEquals(AnalogCamera.Companion.getDefaultCamera().getId(), AppDataPrefs.INSTANCE.getLastCameraId());
        // Not a first launch: the install version stays unknown.
        assertEquals(0, AppDataPrefs.INSTANCE.getInt("app_install_version", 0));
    }

    @Test
    public void withoutConsentInitWaits() throws Exception {
        AppStart.reset();
        app.onCreate();
        AppStart.settle(500);
        assertEquals(28, AppDataPrefs.INSTANCE.getInt("app_install_version", 0));
        // The deferred init waits for the agree dialog.
        assertNotNull(AppLaunchHolder.launcher);
    }

    @Test
    public void initLoadsConfigsAndKeepsTheTrialClockOnTimeSet() throws Exception {
        AppStart.reset();
        AppDataPrefs.INSTANCE.putBoolean("confirm_policy", true);
        app.onCreate();
        AppStart.settle(1500);
        assertTrue(CamApp.debugEnabled);
        assertTrue(VersionConfigUpdater.updaters.contains(CameraManager.INSTANCE));
        // The user sets the clock: an hour passes on the trusted clock while the wall clock stays,
        // and TIME_SET makes the trial clock follow the trusted one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FeatureFlags.timeOffset() > Duration.ofMinutes(59).toMillis());
    }
}
