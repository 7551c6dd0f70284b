package com.prilaren.debug;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.CamApp;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.debug.crash.CrashHandler;
import com.prilaren.gautil.debug.DebugHolder;
import com.prilaren.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/**
 * Section 6: the debug tools (event recorder, crash catcher, debug tap) are installed only when
 * CamApp.isCompatible; this release build keeps them off after the app's start has finished.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugGateTest {

    @Test
    public void releaseStartLeavesDebugToolsOff() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppDataPrefs.INSTANCE.putBoolean("confirm_policy", true);
        app.onCreate();
        // The start sets the CPU-rank callback just before the step that installs the debug tools.
        for (int i = 0; i < 60 && com.bumptech.glide.Analytics.rankResolver == null; i++) AppStart.settle(100);
        assertNotNull("the start reached the debug step", com.bumptech.glide.Analytics.rankResolver);
        AppStart.settle(300);
        assertFalse(CamApp.isCompatible);
        assertFalse(DebugHolder.recorder.initialized);
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertFalse(AppUtils.flag);
    }
}
