/*
 * Drives the app's start chain under Robolectric. Each test launches the splash through AppStart
 * and lets the looper settle. It then checks three things: the destination on the NavHostFragment
 * in upper_container, the consent flag stored under confirm_policy, and whether CameraActivity was
 * started. The private helpers follow that order. privacyDialog brings a first launch to the agree
 * dialog, nav finds the controller for either activity, and assertHomeStarted and assertHome check
 * the hand-off. A first run that agrees lands on introFragment, while a later run lands on
 * emptyFragment.
 */
package com.prilaren.camcorder;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.camerakit.frag.CameraFragment;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.velnoza.oldreel.dv.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start chain: splash, privacy consent (agree, decline, links) and the hand-off to the camera home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class StartTest {

    /**
     * Every consent test starts here. If privacyPolicyAgreeDialog is not on top after 1.5 s of
     * settling, the test fails before any click.
     */
    private static Activity privacyDialog() throws InterruptedException {
        Activity splash = AppStart.firstLaunch();
        AppStart.settle(1500);
        assertEquals(R.id.privacyPolicyAgreeDialog, nav(splash).getCurrentDestination().getId());
        return splash;
    }

    /**
     * Splash and CameraActivity both host their graph in upper_container, so one lookup serves
     * both. The casts throw if the fragment there is not a NavHostFragment.
     */
    private static NavController nav(Activity splash) {
        return ((NavHostFragment) ((FragmentActivity) splash).getSupportFragmentManager()
                .findFragmentById(R.id.upper_container)).getNavController();
    }

    /**
     * Reads the stored flag with false as the default, so a key that was never written counts as
     * no consent.
     */
    private static boolean consent() {
        return AppDataPrefs.INSTANCE.getBoolean("confirm_policy", false);
    }

    private static void assertHomeStarted(Activity splash) {
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so each
        // start can be read only once.
        Intent next = shadowOf(splash.getApplication()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** CameraActivity, created as the splash started it: the camera fragment below, nav_main above at the given screen. */
    private static void assertHome(Activity splash, int screen) throws InterruptedException {
        // AppStart.follow turns the splash's started intent into a created activity. The checks
        // then expect the camera fragment in camera_container and the given destination on top of
        // the nav graph.
        FragmentActivity home = (FragmentActivity) AppStart.follow(splash);
        assertTrue(home instanceof CameraActivity);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.camera_container) instanceof CameraFragment);
        assertEquals(screen, nav(home).getCurrentDestination().getId());
    }

    @Test
    public void firstRunAgreeStoresConsentAndOpensHome() throws Exception {
        Activity splash = privacyDialog();
        // The checkbox has to be ticked before tvAgree. agreeWithoutTheCheckboxDoesNothing shows
        // that tvAgree alone stores nothing.
        AppStart.click(splash, "agreeCheck");
        AppStart.click(splash, "tvAgree");
        AppStart.settle(1500);
        assertTrue(consent());
        assertTrue(CamApp.debugEnabled);
        assertHome(splash, R.id.introFragment);
    }

    @Test
    public void agreeWithoutTheCheckboxDoesNothing() throws Exception {
        Activity splash = privacyDialog();
        AppStart.click(splash, "tvAgree");
        AppStart.settle(500);
        assertFalse(consent());
        // Null here means the splash started no activity at all.
        assertNull(shadowOf(splash.getApplication()).getNextStartedActivity());
    }

    @Test
    public void declineThenExitClosesTheApp() throws Exception {
        Activity splash = privacyDialog();
        AppStart.click(splash, "tvDisagree");
        // Declining closes nothing yet. It moves to a confirm dialog, where tvCancel exits and
        // tvConfirm agrees.
        assertEquals(R.id.privacyPolicyConfirmDialog, nav(splash).getCurrentDestination().getId());
        AppStart.click(splash, "tvCancel");
        assertTrue(splash.isFinishing());
        assertFalse(consent());
        assertNull(shadowOf(splash.getApplication()).getNextStartedActivity());
    }

    @Test
    public void declineThenAgreeOpensHome() throws Exception {
        Activity splash = privacyDialog();
        AppStart.click(splash, "tvDisagree");
        AppStart.click(splash, "tvConfirm");
        AppStart.settle(1500);
        assertTrue(consent());
        assertHomeStarted(splash);
    }

    @Test
    public void policyLinkOpensThePrivacyPage() throws Exception {
        Activity splash = privacyDialog();
        TextView content = splash.findViewById(R.id.tvContent);
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        // The content text carries exactly two links. The test clicks the second one, and the page
        // it opens must get that link's URL as its privacy_url argument.
        assertEquals(2, links.length);
        Thread.sleep(350);
        links[1].onClick(content);
        AppStart.settle(300);
        assertEquals(R.id.privacyFragment, nav(splash).getCurrentDestination().getId());
        assertEquals(links[1].getURL(), nav(splash).getCurrentBackStackEntry().getArguments().getString("privacy_url"));
    }

    @Test
    public void laterRunWaitsForInitThenOpensHome() throws Exception {
        Activity splash = AppStart.laterLaunch();
        AppStart.settle(1500);
        assertTrue(CamApp.debugEnabled);
        // A run with consent already stored lands on emptyFragment, unlike a first run, which
        // shows introFragment.
        assertHome(splash, R.id.emptyFragment);
    }
}
