/*
 * Seeds a stored skin list of three configs (the default, a free skin and a pro skin) and restarts
 * the app so it reads that list. It then opens the camera home and navigates through settings
 * straight to the skin screen. The test taps the use button on two pager pages, checking that the
 * pro skin leads to the purchase dialog and the free one becomes the current skin.
 */
package com.prilaren.camcorder.skin;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.camerakit.frag.EmptyFragmentDirections;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.data.PopDataPrefs;
import com.prilaren.camcorder.model.Localizable;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.model.skin.Skin;
import com.prilaren.camcorder.model.skin.SkinConfig;
import com.prilaren.utils.JsonMapperHolder;
import com.velnoza.oldreel.dv.cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The skin screen reached from settings; a pro skin asks for the membership, a free one is applied. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class SkinSwitchTest {
    /**
     * Kept as fields because setup builds them and the test reads both.
     */
    ActivityController<CameraActivity> home;
    NavController nav;

    @Before
    public void startHome() throws Exception {
        Application application = ApplicationProvider.getApplicationContext();
        // The skin list a previous run stored (read at the app's start).
        List<SkinConfig> configs = List.of(SkinConfig.Companion.getDefaultSkinConfig(),
                new SkinConfig("skin_type_02", new Localizable(), false, List.of(new Skin("skin_free", List.of(), "t.webp", "p.webp", "", false))),
                new SkinConfig("skin_type_03", new Localizable(), false, List.of(new Skin("skin_pro", List.of(), "t.webp", "p.webp", "", true))));
        File file = SkinConfigRepository.Companion.getConfigFile();
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), JsonMapperHolder.mapper.writeValueAsBytes(configs));
        // Both prefs stores outlive a single test, so they are cleared before the flags of a later
        // run are set again.
        PopDataPrefs.INSTANCE.getPrefs().edit().clear().commit();
        AppDataPrefs.INSTANCE.getPrefs().edit().clear().commit();
        AppDataPrefs.INSTANCE.putBoolean("confirm_policy", true);
        PopDataPrefs.INSTANCE.putBoolean("has_goto_demo" + AnalogCamera.Companion.getDefaultCamera().getId(), true);
        application.onCreate();
        AppStart.settle(1500);
        home = Robolectric.buildActivity(CameraActivity.class, new Intent(application, CameraActivity.class)).setup();
        AppStart.settle(1000);
        nav = ((NavHostFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.upper_container)).getNavController();
        nav.navigate(EmptyFragmentDirections.actionEmptyFragmentToNavSettings().setToWhichItem("skinSwitch"));
        AppStart.settle(1500);
    }

    /**
     * Jumps the pager to the page without animation and settles so its view holder is bound. It
     * then takes the pager's inner RecyclerView (child 0) to find that page's btn_use.
     */
    private View useButton(SkinSwitchFragment fragment, int page) throws Exception {
        fragment.binding.picturePager.setCurrentItem(page, false);
        AppStart.settle(300);
        RecyclerView pages = (RecyclerView) fragment.binding.picturePager.getChildAt(0);
        return pages.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.btn_use);
    }

    @Test
    public void proSkinAsksForMembershipFreeSkinIsApplied() throws Exception {
        assertEquals(R.id.skinSwitchFragment, nav.getCurrentDestination().getId());
        NavHostFragment host = (NavHostFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.upper_container);
        SkinSwitchFragment fragment = (SkinSwitchFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        AppStart.show(home.get(), "p7-skin-switch");

        // Page 2 holds the pro skin, so the purchase dialog opens and the skin id stays at its
        // previous value.
        useButton(fragment, 2).performClick();
        AppStart.settle(500);
        assertEquals(R.id.purchaseDialog, nav.getCurrentDestination().getId());
        // The purchase cause string carries the tapped skin's id.
        assertEquals("会员皮肤skin_pro_内购页", nav.getCurrentBackStackEntry().getArguments().getString("cause"));
        assertEquals("skin01", fragment.getViewModel().skinIdState.getValue());

        // Pops back to the skin screen, so the same fragment and view model are reused for the
        // free skin on page 1.
        nav.popBackStack();
        AppStart.settle(500);
        useButton(fragment, 1).performClick();
        AppStart.settle(500);
        assertEquals("skin_free", fragment.getViewModel().skinIdState.getValue());
    }
}
