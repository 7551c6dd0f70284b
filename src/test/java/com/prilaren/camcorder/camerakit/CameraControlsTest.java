/*
 * Exercises the camera home's controls: lens, flash, countdown, ratio, zoom wheel, portrait, focus
 * fade and the picker button. Each test opens CameraActivity and calls CameraHome.ready, which
 * grants permissions, marks camera support and reports the preview's first frame before returning
 * the CameraFragment. The test then clicks controls by id name and reads the fragment's camera
 * view or view models. CameraHome.click waits 550 ms before clicking and settles afterwards, so
 * consecutive clicks in one test all get past the click guard.
 */
package com.prilaren.camcorder.camerakit;

import android.Manifest;

import androidx.camera.core.CameraSelector;

import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.camerakit.frag.CameraFragment;
import com.prilaren.camcorder.camerakit.frag.CommonCameraFragment;
import com.prilaren.camcorder.camerakit.view.scroll.CameraWheelView;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.velnoza.oldreel.dv.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Camera home controls: lens, flash, countdown, ratio, portrait, picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class CameraControlsTest {

    @org.junit.Before
    public void freshInstall() {
        CameraHome.reset();
    }

    /**
     * The picker opens as the navigation destination named cameraPanel. That name is read through
     * the resource entry name of the current destination.
     */
    @Test
    public void cameraButtonOpensPicker() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraHome.ready(home);
        CameraHome.click(home, "btn_camera");
        assertEquals("cameraPanel", CameraHome.destination(home));
    }

    @Test
    public void lensAndFlashButtons() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraFragment camera = CameraHome.ready(home);
        CameraHome.click(home, "btn_flash_mode");
        // video mode: the torch
        assertEquals(1001, camera.cameraView.getFlashMode());
        // A single click moves from the default lens to the front one. assertSame works because
        // the CameraSelector default constants are shared instances.
        CameraHome.click(home, "btn_camera_facing");
        assertSame(CameraSelector.DEFAULT_FRONT_CAMERA, camera.cameraView.getCameraSelector());
    }

    /**
     * After choosing 3 seconds, the shutter first shows the countdown with isLoading still false.
     * Only after 3000 ms of settling does isLoading turn true.
     */
    @Test
    public void countdownRunsBeforeCapture() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraFragment camera = CameraHome.ready(home);
        CameraHome.click(home, "btnDelay");
        CameraHome.click(home, "ivDelay3");
        // The chosen countdown is stored as seconds in the record-state view model.
        assertEquals(3, (int) camera.getRecordStateVM().delaySeconds.getValue());
        CameraHome.click(home, "btn_picture");
        // counting down: the recording has not started yet
        assertEquals(android.view.View.VISIBLE, camera.cameraView.focusView.countDownTimerView.getVisibility());
        assertFalse(camera.getCameraVM().isLoading.getValue());
        com.prilaren.camcorder.AppStart.settle(3000);
        assertTrue(camera.getCameraVM().isLoading.getValue());
    }

    @Test
    public void ratioButtonCyclesRatio() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraFragment camera = CameraHome.ready(home);
        // The index is read before the click, so the check is relative to whatever ratio the home
        // starts with.
        int before = camera.getCameraVM().ratioIndex.getValue();
        android.widget.ImageView ratio = home.findViewById(R.id.btnRatio);
        // The click guard is waited out by hand here, because the camera permission has to be
        // denied after the click but before settling.
        Thread.sleep(550);
        ratio.performClick();
        // the camera view starts again for the new ratio: its start stays with the test's stand-in
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        com.prilaren.camcorder.AppStart.settle(600);
        // ready is called again, since the camera view restarts for the new ratio.
        CameraHome.ready(home);
        assertEquals(before + 1, (int) camera.getCameraVM().ratioIndex.getValue());
        // the button shows the new ratio, 5:4 after 4:5
        assertEquals(R.drawable.btn_tag_scale_5_4, shadowOf(ratio.getDrawable()).getCreatedFromResId());
    }

    /**
     * After the home is laid out, setCount(30) must resize the wheel: its width becomes content
     * width plus view width.
     */
    @Test
    public void zoomWheelTakesItsNewWidth() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraFragment camera = CameraHome.ready(home);
        CameraWheelView wheel = ((CommonCameraFragment) camera).binding.cameraWheel;
        // a wheel of 30 steps after the home is laid out: the scroll range follows its width
        wheel.setCount(30);
        com.prilaren.camcorder.AppStart.settle(300);
        assertEquals(wheel.getContentWidth() + wheel.getViewWidth(), wheel.getWidth());
    }

    /**
     * The portrait button sets the is_open_portrait pref. The shutter then leads to purchaseDialog
     * instead of starting a recording.
     */
    @Test
    public void portraitRecordingAsksForPurchase() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraHome.ready(home);
        CameraHome.click(home, "btnPortrait");
        assertTrue(AppDataPrefs.INSTANCE.getBoolean("is_open_portrait", false));
        CameraHome.click(home, "btn_picture");
        assertEquals("purchaseDialog", CameraHome.destination(home));
    }

    /**
     * The indicator's alpha is set to 0.5 before show is called. Right after show, the alpha must
     * not have dropped below 0.5.
     */
    @Test
    public void focusIndicatorFadesInFromItsAlpha() throws Exception {
        CameraFragment camera = CameraHome.ready(CameraHome.open());
        com.prilaren.camcorder.camerakit.view.CameraFocusView focus = camera.cameraView.focusView;
        focus.focusIndicator.setAlpha(0.5f);
        app.animation.ViewFadeController.show(focus.focusTransformer, focus.focusIndicator);
        // a half-shown indicator brightens from where it is instead of vanishing first
        assertTrue(focus.focusIndicator.getAlpha() >= 0.5f);
    }
}
