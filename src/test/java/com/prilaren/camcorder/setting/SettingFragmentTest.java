/*
 * Opens settings as a later run and drives its rows. The switch rows are checked by reading
 * AppDataPrefs after each tap. The navigation rows are checked by the destination id name, with
 * Home.back going up again between rows. The privacy settings test goes down into two nested pages
 * and ends by clearing the app's data.
 */
package com.prilaren.camcorder.setting;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.purchase.PurchaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the switch rows write their prefs, the other rows open their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class SettingFragmentTest {

    @Test
    public void switchRowsWriteTheirPrefs() throws Exception {
        FragmentActivity home = Home.settings();
        assertEquals("settingFragment", Home.at(home));
        // The starting auto-save value is not fixed by the test, so it is read first and only its
        // change is asserted.
        boolean autoSave = AppDataPrefs.INSTANCE.isIaAutoSave();

        Home.click(home, "item_assist_line");
        Home.click(home, "item_auto_save");
        Home.click(home, "item_shoot_live_with_audio");
        Home.click(home, "item_take_photo_with_shoot_sound");

        // Each default passed to getBoolean is the opposite of the expected value, so a key that
        // was never written also fails.
        assertTrue(AppDataPrefs.INSTANCE.getBoolean("is_assist_line_on", false));
        assertNotEquals(autoSave, AppDataPrefs.INSTANCE.isIaAutoSave());
        assertFalse(AppDataPrefs.INSTANCE.getBoolean("shoot_live_with_audio", true));
        assertFalse(AppDataPrefs.INSTANCE.getBoolean("take_photo_with_shoot_sound", true));

        // Video with live photo: the first tap only explains it, the next one switches it off.
        Home.click(home, "item_save_video_with_live");
        // The first tap only navigates to the info dialog, so the pref still reads true until the
        // second tap after going back.
        assertEquals("saveVideoWithLivePhotoInfoDialog", Home.at(home));
        assertTrue(AppDataPrefs.INSTANCE.getBoolean("save_video_with_live_photos", true));
        Home.back(home);
        Home.click(home, "item_save_video_with_live");
        assertFalse(AppDataPrefs.INSTANCE.getBoolean("save_video_with_live_photos", true));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        FragmentActivity home = Home.settings();
        String[][] rows = {
                {"item_to_purchase", "purchaseDialog"},
                {"item_member_service", "memberServiceFragment"},
                {"item_redeem", "redeemDialog"},
                {"item_share", "shareDialog"},
                {"item_login", "wechatLoginDialog"},
                {"item_privacy_settings", "privacySettingFragment"},
        };
        for (String[] row : rows) {
            Home.click(home, row[0]);
            assertEquals(row[0], row[1], Home.at(home));
            Home.back(home);
            assertEquals("settingFragment", Home.at(home));
        }
        // 7.5: the prices are loaded as the member-service page opens; its loading ring goes.
        Home.click(home, "item_member_service");
        // Polls for up to 5 s (100 rounds of settle and sleep) until the member-service fragment's
        // full-screen loader is GONE.
        assertTrue(Home.until(() -> Home.shown(home, MemberServiceFragment.class).binding.fullLoading.getVisibility() == android.view.View.GONE));
        Home.back(home);
        // The purchase page from settings closes itself after a purchase.
        Home.click(home, "item_to_purchase");
        assertTrue(Home.shown(home, PurchaseDialog.class).getNavArgs().isAutoCloseAfterPurchase());
        Home.back(home);

        Home.click(home, "item_contact");
        // The contact row starts an activity instead of navigating, so the intent is read from
        // Robolectric's record of started activities.
        Intent feedback = shadowOf(home).getNextStartedActivity();
        assertEquals("com.prilaren.feedback.FeedbackActivity", feedback.getComponent().getClassName());
    }

    @Test
    public void legalRowsShowTheirPages() throws Exception {
        FragmentActivity home = Home.settings();
        Home.click(home, "item_privacy");
        PrivacyFragment page = Home.shown(home, PrivacyFragment.class);
        // The WebView is nested somewhere in the fragment's layout, so it is found by a tree
        // search.
        WebView web = findWebView(page.requireView());
        assertEquals("https://res.vendor.example/common/web/privacy_OldReel.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void privacySettingsSwitchAdsAndWithdrawConsent() throws Exception {
        FragmentActivity home = Home.settings();
        Home.click(home, "item_privacy_settings");
        Home.click(Home.shown(home, PrivacySettingFragment.class), "item_personal_recom");
        Home.click(Home.shown(home, AdRecommendationFragment.class), "switch_icon");
        assertFalse(AppDataPrefs.INSTANCE.getBoolean("key_app_ad_personalized", true));
        Home.back(home);
        Home.click(Home.shown(home, PrivacySettingFragment.class), "item_personal_collect");
        assertEquals("personalCollectFragment", Home.at(home));
        Home.back(home);

        Home.click(Home.shown(home, PrivacySettingFragment.class), "item_revert");
        RevertDialog revert = Home.shown(home, RevertDialog.class);
        Home.click(revert, "btn_confirm");
        ActivityManager am = (ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE);
        // After the first confirm handled by Home.click, the data is not yet cleared.
        assertFalse(shadowOf(am).isApplicationUserDataCleared());
        // The clear runs on a pool thread while the dialog leaves: as on a phone, where leaving takes a frame, the
        // thread gets its turn before the main looper runs the dialog's removal.
        Thread.sleep(310);
        // The tap is made directly, not through Home.click, so no looper settle runs before the
        // pool thread. The 310 ms sleep first clears the app's 300 ms tap guard.
        revert.requireView().findViewById(com.velnoza.oldreel.dv.cn.R.id.btn_confirm).performClick();
        Thread.sleep(200);
        assertTrue(Home.until(() -> shadowOf(am).isApplicationUserDataCleared()));
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null if the tree holds
     * none.
     */
    static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
