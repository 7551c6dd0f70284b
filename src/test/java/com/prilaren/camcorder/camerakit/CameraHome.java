package com.prilaren.camcorder.camerakit;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import androidx.navigation.NavDestination;
import androidx.test.core.app.ApplicationProvider;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.camerakit.frag.CameraFragment;
import com.prilaren.camcorder.camerakit.view.CameraPreviewView;
import com.prilaren.camcorder.camerakit.manager.CameraManager;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.data.PopDataPrefs;
import com.velnoza.oldreel.dv.cn.R;

import org.robolectric.Robolectric;
import permission.PermissionType;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Reaches the camera home as a later run of the app does (consent given, demo seen). */
final class CameraHome {
    private CameraHome() {
    }

    static void reset() {
        AppStart.reset();
    }

    /** The camera home: on a later run through the launcher; on a first run (consent given, intro not seen) directly. */
    static CameraActivity open(boolean firstLaunch) throws InterruptedException {
        if (!firstLaunch) {
            return AppStart.home();
        }
        Application app = ApplicationProvider.getApplicationContext();
        AppDataPrefs.INSTANCE.putBoolean("confirm_policy", true);
        // the process starts again with consent given
        app.onCreate();
        // the Intent SplashActivity sends (SplashRunnable)
        CameraActivity home = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class))
                .setup().get();
        AppStart.settle(1000);
        return home;
    }

    static CameraActivity open() throws InterruptedException {
        return open(false);
    }

    /**
     * Stand-in for the camera device: permissions granted, the bound camera's support flags, then the
     * preview's first frame (state 1003) as the renderer reports it; the cover lifts and the camera is ready.
     */
    static CameraFragment ready(CameraActivity home) throws InterruptedException {
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(PermissionType.READ_AND_WRITE_STORAGE_PERMISSIONS);
        // free space on the phone's storage (the capture gate asks for more than 0.15 GiB)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
        CameraFragment fragment = home.cameraFragment;
        CameraPreviewView view = fragment.cameraView;
        view.canUsePreviewNow = true;
        view.cameraSupport.frontSupported = true;
        view.cameraSupport.backSupported = true;
        view.cameraSupport.flashSupported = true;
        view.stateCallback.onStateChanged(1003);
        AppStart.settle(1500);
        assertEquals(4658, fragment.cameraState);
        return fragment;
    }

    static String destination(CameraActivity home) {
        NavDestination d = home.getNavController().getCurrentDestination();
        return home.getResources().getResourceEntryName(d.getId());
    }

    /** The home's row of six controls (闪光 … 色温). */
    static final String[] ROW = {"btn_flash_mode", "btnRatio", "btnDelay", "btn_camera_facing", "btnAlbum", "iv_temperature"};

    /** Whether each view of these id names is on screen and opaque. */
    static boolean shown(CameraActivity home, String... ids) {
        for (String id : ids) {
            android.view.View v = home.findViewById(home.getResources().getIdentifier(id, "id", home.getPackageName()));
            if (!v.isShown() || v.getAlpha() != 1f) {
                return false;
            }
        }
        return true;
    }

    static void click(CameraActivity home, String id) throws InterruptedException {
        // the app's click guard drops a click within 500 ms (wall clock) of the previous one
        Thread.sleep(550);
        AppStart.click(home, id);
        AppStart.settle(600);
    }

    /**
     * The camera list as the CDN download leaves it in the app's files: the default camera and one more of
     * that id and type (with these extra JSON fields), kept on the phone with its resources, its intro seen.
     */
    static void cameraList(String id, String type, String fields) throws Exception {
        java.io.File file = CameraManager.INSTANCE.getConfigFile();
        file.getParentFile().mkdirs();
        java.nio.file.Files.writeString(file.toPath(), "["
                + "{\"id\":\"kodaf\",\"type\":\"CommonCamera\",\"name\":{\"en\":\"Koda F\"},\"res\":[\"kodaf\"],\"thumb\":\"camera_kodaf.webp\",\"online\":false},"
                + "{\"id\":\"" + id + "\",\"type\":\"" + type + "\",\"name\":{\"en\":\"" + id + "\"},\"res\":[\"" + id + "\"],\"thumb\":\"camera_" + id + ".webp\","
                + "\"online\":false" + fields + "}]");
        CameraManager.INSTANCE.notifyObservers(1);
        PopDataPrefs.INSTANCE.putBoolean("has_goto_demo" + id, true);
        java.io.File res = new java.io.File(CameraManager.getResPath(id));
        res.getParentFile().mkdirs();
        res.createNewFile();
    }

    /**
     * Home, picker, tap on the list's second camera, picker closed; the camera device stands in for the new
     * fragment again.
     */
    static CameraFragment pickSecondCamera(CameraActivity home) throws Exception {
        ready(home);
        click(home, "btn_camera");
        // the new fragment's camera start stays with the test's stand-in, as on a phone before the grant
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Thread.sleep(350);
        CameraPanelTest.panel(home).binding.recyclerView.getChildAt(1).findViewById(R.id.clItem).performClick();
        AppStart.settle(600);
        CameraPanelTest.panel(home).binding.ivClose.performClick();
        AppStart.settle(600);
        assertEquals("emptyFragment", destination(home));
        return ready(home);
    }
}
