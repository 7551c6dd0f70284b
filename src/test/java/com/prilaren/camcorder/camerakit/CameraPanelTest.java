package com.prilaren.camcorder.camerakit;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.camerakit.view.CameraPanel;
import com.prilaren.camcorder.camerakit.manager.CameraManager;

import org.junit.Test;
import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.data.PopDataPrefs;
import static org.junit.Assert.assertEquals;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Camera picker (JOBS.md 2.1-2.3). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class CameraPanelTest {

    @org.junit.Before
    public void freshInstall() {
        CameraHome.reset();
    }

    static CameraPanel panel(CameraActivity home) {
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(com.velnoza.oldreel.dv.cn.R.id.upper_container);
        Fragment f = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return (CameraPanel) f;
    }

    /** The camera list as the CDN download leaves it in the app's files (two cameras kept on the phone). */
    static void cameraList() throws Exception {
        java.io.File file = CameraManager.INSTANCE.getConfigFile();
        file.getParentFile().mkdirs();
        String camera = "{\"id\":\"%s\",\"type\":\"CommonCamera\",\"name\":{\"en\":\"%s\"},\"res\":[\"%s\"],\"thumb\":\"camera_%s.webp\",\"online\":false}";
        java.nio.file.Files.writeString(file.toPath(), "[" + String.format(camera, "kodaf", "Koda F", "kodaf", "kodaf") + ","
                + String.format(camera, "grd", "GRD", "grd", "grd") + "]");
        CameraManager.INSTANCE.notifyObservers(1);
    }

    @Test
    public void tapOnCameraSelectsIt() throws Exception {
        cameraList();
        PopDataPrefs.INSTANCE.putBoolean("has_goto_demo" + "grd", true);
        // its resources are on the phone
        java.io.File res = new java.io.File(CameraManager.getResPath("grd"));
        res.getParentFile().mkdirs();
        res.createNewFile();
        CameraActivity home = CameraHome.open();
        CameraHome.ready(home);
        CameraHome.click(home, "btn_camera");
        CameraPanel panel = panel(home);
        assertEquals(2, panel.cameraAdapter.cameras.size());
        Thread.sleep(350);
        panel.binding.recyclerView.getChildAt(1).findViewById(com.velnoza.oldreel.dv.cn.R.id.clItem).performClick();
        AppStart.settle(600);
        assertEquals("grd", home.getCameraViewModel().currentCamera.getValue().getId());
        assertEquals("grd", AppDataPrefs.INSTANCE.getLastCameraId());
    }
}
