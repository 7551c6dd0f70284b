package com.prilaren.camcorder.preview;


import androidx.navigation.NavController;
import androidx.navigation.NavDirections;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.camerakit.frag.EmptyFragmentDirections;
import com.prilaren.camcorder.camerakit.view.CameraPanelDirections;
import com.prilaren.camcorder.camerakit.manager.TrailManager;
import com.prilaren.camcorder.model.trail.TrailData;
import com.prilaren.camcorder.model.trail.TrialTime;
import com.velnoza.oldreel.dv.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

/**
 * The camera information screens of nav_main, reached in CameraActivity through the
 * app's own Directions, as the camera panel, the shutter and the unlock collector send them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class CameraScreensTest {
    static final String CAMERA = "kodaf";

    public static CameraActivity home() throws Exception {
        AppStart.reset();
        return AppStart.home();
    }

    static void go(CameraActivity a, NavDirections... steps) throws Exception {
        for (NavDirections d : steps) {
            a.getNavController().navigate(d);
            AppStart.settle(500);
        }
    }

    static int at(CameraActivity a) {
        return a.getNavController().getCurrentDestination().getId();
    }

    static void click(CameraActivity a, String id) throws Exception {
        AppStart.click(a, id);
        AppStart.settle(800);
    }

    /** 2.4: the camera demo reads the camera's preview config; with none for the camera it leaves at once. */
    @Test
    public void demoWithoutConfigLeaves() throws Exception {
        CameraActivity a = home();
        go(a, EmptyFragmentDirections.actionEmptyFragmentToCameraPanel(),
                CameraPanelDirections.actionCameraPanelToCameraPreviewFragment(CAMERA));
        assertEquals(R.id.cameraPanel, at(a));
    }

    /** 2.6: record-to-unlock shows the camera's explanation; the VIP link opens the purchase page with the unlock cause. */
    @Test
    public void recordToUnlockVip() throws Exception {
        CameraActivity a = home();
        go(a, EmptyFragmentDirections.actionEmptyFragmentToCameraPanel(),
                CameraPanelDirections.actionCameraPanelToRecordToUnlockFragment(CAMERA));
        assertEquals(R.id.recordToUnlockFragment, at(a));
        androidx.fragment.app.Fragment host = a.getSupportFragmentManager().findFragmentById(R.id.upper_container);
        androidx.fragment.app.Fragment dialog = host.getChildFragmentManager().getFragments().get(host.getChildFragmentManager().getFragments().size() - 1);
        // the camera's explanation lines are filled in
        assertTrue(((android.widget.TextView) dialog.requireView().findViewById(R.id.tv_text_line1)).getText().toString().contains("永久解锁"));
        assertTrue(((android.widget.TextView) dialog.requireView().findViewById(R.id.tv_text_line2)).getText().toString().contains("已拍摄"));
        dialog.requireView().findViewById(R.id.ll_vip).performClick();
        AppStart.settle(800);
        assertEquals(R.id.purchaseDialog, at(a));
        assertEquals("激励弹窗上锁_" + CAMERA + "_内购",
                a.getNavController().getCurrentBackStackEntry().getArguments().getString("cause"));
    }

    /**
     * 2.7: a camera unlocked by recording is selected and celebrated by its name, also one the camera
     * list download brought after the start; confirm closes the page.
     */
    @Test
    public void unlockedCamera() throws Exception {
        CameraActivity a = home();
        java.io.File list = com.prilaren.camcorder.camerakit.manager.CameraManager.INSTANCE.getConfigFile();
        list.getParentFile().mkdirs();
        java.nio.file.Files.writeString(list.toPath(), "[{\"id\":\"newcam\",\"type\":\"CommonCamera\",\"name\":{\"en\":\"Newcam\"},"
                + "\"res\":[\"newcam\"],\"thumb\":\"newcam.webp\",\"online\":false}]");
        com.prilaren.camcorder.camerakit.manager.CameraManager.INSTANCE.notifyObservers(1);
        AppStart.settle(500);
        a.selectCamera("newcam");
        AppStart.settle(800);
        assertEquals(R.id.cameraUnlockedFragment, at(a));
        assertTrue(((android.widget.TextView) a.findViewById(R.id.tv_text_line)).getText().toString().contains("Newcam"));
        click(a, "tv_confirm");
        assertEquals(R.id.emptyFragment, at(a));
    }

    /**
     * 2.8: no trial uses left; with the trial counts written today, refresh keeps the page (uses
     * come back on another day); the unrestricted-use button opens the purchase page.
     */
    @Test
    public void trialLackToPurchase() throws Exception {
        CameraActivity a = home();
        TrailManager.saveTrail(new TrailData(System.currentTimeMillis(),
                java.util.Collections.singletonMap(CAMERA, new TrialTime(3, 0, true))));
        go(a, EmptyFragmentDirections.actionEmptyFragmentToTrialTimeLackFragment(CAMERA));
        assertEquals(R.id.trialTimeLackFragment, at(a));
        click(a, "btn_refresh");
        assertEquals(R.id.trialTimeLackFragment, at(a));
        click(a, "cl_unrestricted_use");
        assertEquals(R.id.purchaseDialog, at(a));
    }

    /**
     * 2.5: the camera panel opens a pro camera's sample page (its preview config as the config
     * download writes it); for an unpaid user "get it" opens the purchase page with the page's cause.
     */
    @Test
    public void detailGetItPurchase() throws Exception {
        String pro = "procam";
        // the camera list and its sample config as the config downloads leave them in the app's files
        java.io.File list = com.prilaren.camcorder.camerakit.manager.CameraManager.INSTANCE.getConfigFile();
        list.getParentFile().mkdirs();
        java.nio.file.Files.writeString(list.toPath(), "[{\"id\":\"" + pro + "\",\"type\":\"CommonCamera\",\"name\":{\"en\":\"Pro\"},"
                + "\"res\":[\"" + pro + "\"],\"thumb\":\"" + pro + ".webp\",\"pro\":true,\"online\":false}]");
        com.prilaren.camcorder.camerakit.manager.CameraManager.INSTANCE.notifyObservers(1);
        java.io.File config = PreviewConfigRepository.INSTANCE.getConfigFile();
        String text = "{\"en\":\"x\"}";
        java.nio.file.Files.writeString(config.toPath(), "[{\"id\":\"" + pro + "\",\"textColor\":\"#FFFFFF\",\"thumb\":\"" + pro
                + ".webp\",\"desc\":" + text + ",\"tag1\":" + text + ",\"tag2\":" + text + ",\"tag3\":" + text
                + ",\"background\":\"bg\",\"tearColor1\":\"#000000\",\"tearColor2\":\"#000000\",\"tearColor3\":\"#000000\","
                + "\"tagColor\":\"#FFFFFF\",\"bottomBg\":\"b.webp\"}]");
        CameraActivity a = home();
        go(a, EmptyFragmentDirections.actionEmptyFragmentToCameraPanel(),
                CameraPanelDirections.actionCameraPanelToCameraDetailFragment(pro));
        assertEquals(R.id.cameraDetailFragment, at(a));
        click(a, "use_bg");
        assertEquals(R.id.purchaseDialog, at(a));
        assertEquals("样图页_内购_会员" + pro,
                a.getNavController().getCurrentBackStackEntry().getArguments().getString("cause"));
    }
}
