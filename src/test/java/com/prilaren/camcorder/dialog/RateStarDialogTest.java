/*
 * Launches the app to the camera home, navigates straight to the rate dialog destination, taps a
 * star and then tvRate, and checks that navigation returns to emptyFragment. The five-star test
 * then reads the Intent that the tap started.
 */
package com.prilaren.camcorder.dialog;

import android.app.Activity;
import android.content.Intent;

import androidx.navigation.NavController;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.velnoza.oldreel.dv.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rate dialog over the home: five stars open the app's market page and close it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class RateStarDialogTest {
    /**
     * Set by rate() and read by the test afterwards, so rate() must run first.
     */
    private CameraActivity home;
    private NavController nav;

    /**
     * star is the view id name of the star to tap. It asserts that the dialog is current before
     * any tap and that tvRate leaves it.
     */
    private void rate(String star) throws Exception {
        Activity splash = AppStart.laterLaunch();
        AppStart.settle(1500);
        home = (CameraActivity) AppStart.follow(splash);
        nav = home.getNavController();
        // As RecordStopHandler opens it after a recording.
        nav.navigate(R.id.action_emptyFragment_to_rateStarDialog);
        AppStart.settle(300);
        assertEquals(R.id.rateStarDialog, nav.getCurrentDestination().getId());
        AppStart.click(home, star);
        AppStart.click(home, "tvRate");
        AppStart.settle(300);
        assertEquals(R.id.emptyFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void fiveStarsOpenTheMarket() throws Exception {
        rate("ivStar5");
        // The first activity started from the application after the rate button.
        Intent market = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), market.getDataString());
    }
}
