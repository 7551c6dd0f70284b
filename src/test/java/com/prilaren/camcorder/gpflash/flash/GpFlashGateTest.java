/*
 * Sets the prefs a returning user would have and starts the application again, then opens the
 * camera home. The test asserts that the home lands on its empty fragment instead of the flash
 * page. It also checks that the pref asking for that page is cleared and that the page is never
 * recorded as shown.
 */
package com.prilaren.camcorder.gpflash.flash;

import android.app.Application;
import android.content.Intent;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.data.AppDataPrefs2;
import com.prilaren.camcorder.data.PopDataPrefs;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.velnoza.oldreel.dv.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The launch promo page is a debug-build page; a release build goes on to the camera home even when the debug pref asks for it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class GpFlashGateTest {
    @Test
    public void releaseBuildSkipsTheFlashPage() throws Exception {
        Application application = ApplicationProvider.getApplicationContext();
        // commit writes at once, so values left by earlier tests in the sandbox cannot reach this
        // start.
        AppDataPrefs.INSTANCE.getPrefs().edit().clear().commit();
        AppDataPrefs.INSTANCE.putBoolean("confirm_policy", true);
        // The key is the prefix joined with the default camera's id.
        PopDataPrefs.INSTANCE.putBoolean("has_goto_demo" + AnalogCamera.Companion.getDefaultCamera().getId(), true);
        // what the debug dialog's "show the GP flash page again" stores; a release build drops it
        AppDataPrefs2.INSTANCE.setPopGpFlashPage(true);
        // onCreate is called again by hand so that the application's start code reads the prefs
        // just set.
        application.onCreate();
        // Gives work queued by the start 1500 ms to run before the home opens.
        AppStart.settle(1500);
        CameraActivity home = Robolectric.buildActivity(CameraActivity.class, new Intent(application, CameraActivity.class)).setup().get();
        AppStart.settle(1000);
        // The home's destinations live in the nav host inside upper_container.
        NavController nav = ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.upper_container)).getNavController();
        assertEquals(R.id.emptyFragment, nav.getCurrentDestination().getId());
        // Reading false shows the start cleared the request, not just ignored it.
        assertFalse(AppDataPrefs2.INSTANCE.isPopGpFlashPage());
        assertFalse(AppDataPrefs.INSTANCE.getBoolean("has_show_gp_flash_page", false));
    }
}
