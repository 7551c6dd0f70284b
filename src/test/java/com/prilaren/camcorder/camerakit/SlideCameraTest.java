package com.prilaren.camcorder.camerakit;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;

import androidx.test.core.app.ApplicationProvider;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.activity.AlbumSource;
import com.prilaren.camcorder.activity.NewAlbumActivity;
import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.camerakit.frag.CameraFragment;
import com.prilaren.camcorder.camerakit.frag.CommonCameraFragment;
import com.prilaren.camcorder.camerakit.frag.ImportPhotoCameraFragment;
import com.prilaren.camcorder.camerakit.manager.CameraManager;
import com.prilaren.camcorder.camerakit.manager.CameraModeManager;
import com.prilaren.camcorder.camerakit.vm.CameraMode;
import com.prilaren.camcorder.camerakit.vm.CameraVM;
import com.prilaren.camcorder.camerakit.wbtemperature.TemperatureSeekbar;
import com.velnoza.oldreel.dv.cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The slide camera and the colour temperature slider. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class SlideCameraTest {

    @Before
    public void freshInstall() {
        CameraHome.reset();
        // the camera mode map outlives a test: the slide camera was last used in its slideshow mode
        CameraModeManager.setMode(0, "slide");
    }

    /** The camera list as the CDN download leaves it: the default camera and a slide camera taking 2 to 3 photos. */
    static void cameraList() throws Exception {
        cameraList("");
    }

    /** The same list, with more fields for the slide camera (each starting with a comma). */
    static void cameraList(String slideFields) throws Exception {
        CameraHome.cameraList("slide", "SlideCamera", ",\"minMediaCnt\":2,\"maxMediaCnt\":3" + slideFields);
    }

    /** Home, picker, tap on the slide camera; the camera device stands in for the new fragment. */
    static ImportPhotoCameraFragment slideCamera(CameraActivity home) throws Exception {
        CameraHome.pickSecondCamera(home);
        assertEquals("slide", home.getCameraViewModel().currentCamera.getValue().getId());
        assertTrue(home.cameraFragment instanceof ImportPhotoCameraFragment);
        return (ImportPhotoCameraFragment) home.cameraFragment;
    }

    @Test
    public void selectingSlideCameraSwapsInImportPage() throws Exception {
        cameraList();
        CameraActivity home = CameraHome.open();
        ImportPhotoCameraFragment slide = slideCamera(home);
        assertEquals(0, (int) slide.getCameraVM().portraitState.getValue());
        // the import page shows its shoot button at a size a finger can hit (48 dp at xxhdpi), and its export
        assertTrue(slide.binding.ivToCamera.isShown() && slide.binding.ivToCamera.getHeight() >= 144);
        assertTrue(slide.binding.btnExport.isShown());
        // the camera page: shoot photos for the slideshow
        CameraHome.click(home, "ivToCamera");
        assertEquals(CameraMode.CAMERA, slide.getCameraVM().pageFlow.getValue());
        assertTrue(slide.binding.ivCameraCancel.isShown() && !slide.binding.clImportContent.isShown());
        // its ratio button shows the ratio
        assertEquals(R.drawable.btn_tag_scale_4_5, shadowOf(slide.binding.btnRatio.getDrawable()).getCreatedFromResId());
        // 倒计时 opens the countdown choices in place of the control row; a choice sets the delay and closes them
        CameraHome.click(home, "btnDelay");
        assertTrue(slide.binding.ivDelay5.isShown() && slide.binding.ivDelay5.getAlpha() == 1f && !slide.binding.btnAlbum.isShown());
        CameraHome.click(home, "ivDelay5");
        assertEquals(5, (int) slide.getRecordStateVM().delaySeconds.getValue());
        assertTrue(!slide.binding.ivDelay5.isShown() && slide.binding.btnDelay.getAlpha() == 1f && slide.binding.btnAlbum.isShown());
    }

    @Test
    public void albumButtonOpensSlideAlbum() throws Exception {
        cameraList();
        CameraActivity home = CameraHome.open();
        ImportPhotoCameraFragment slide = slideCamera(home);
        slide.getCameraVM().cameraOrderFlow.setValue(Collections.singletonList("/sdcard/a.jpg"));
        CameraHome.click(home, "ivToAlbum");
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        Intent sent = started.intent;
        assertEquals(NewAlbumActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals(7, started.requestCode);
        assertEquals(AlbumSource.FROM_SLIDE, sent.getSerializableExtra("album_source"));
        assertEquals(Collections.singletonList("/sdcard/a.jpg"), sent.getStringArrayListExtra("selected_paths"));
        assertEquals(2, sent.getIntExtra("min_count", 0));
        assertEquals(3, sent.getIntExtra("max_count", 0));
        // the album's answer replaces the slide list
        shadowOf(home).receiveResult(sent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("selectedPaths", new String[]{"/sdcard/b.jpg", "/sdcard/c.jpg"}));
        assertEquals(Arrays.asList("/sdcard/b.jpg", "/sdcard/c.jpg"), slide.getCameraVM().cameraOrderFlow.getValue());
    }

    @Test
    public void exportNeedsMinToMaxPhotos() throws Exception {
        cameraList();
        CameraActivity home = CameraHome.open();
        ImportPhotoCameraFragment slide = slideCamera(home);
        slide.getCameraVM().cameraOrderFlow.setValue(Collections.singletonList("/sdcard/a.jpg"));
        home.findViewById(R.id.btnExport).performClick();
        // one photo is too few: a hint, no export
        assertTrue(HomeResultsTest.hintShown(home, "请选择 2 到 3 张照片"));
        assertEquals("emptyFragment", CameraHome.destination(home));
        slide.getCameraVM().cameraOrderFlow.setValue(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        CameraHome.click(home, "btnExport");
        assertEquals("slideCameraExportFragment", CameraHome.destination(home));
    }

    @Test
    public void cancelAndClearSlides() throws Exception {
        cameraList();
        CameraActivity home = CameraHome.open();
        ImportPhotoCameraFragment slide = slideCamera(home);
        CameraVM vm = slide.getCameraVM();
        vm.cameraOrderFlow.setValue(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        CameraHome.click(home, "ivToCamera");
        // a photo shot on the camera page, then cancelled: the list is as before
        vm.cameraOrderFlow.setValue(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"));
        CameraHome.click(home, "ivCameraCancel");
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"), vm.cameraOrderFlow.getValue());
        assertEquals(CameraMode.IMPORT, vm.pageFlow.getValue());
        // shot again, then 完成: the photos stay and the import page is back
        CameraHome.click(home, "ivToCamera");
        vm.cameraOrderFlow.setValue(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"));
        CameraHome.click(home, "ivCameraImport");
        assertEquals(CameraMode.IMPORT, vm.pageFlow.getValue());
        assertEquals(3, vm.cameraOrderFlow.getValue().size());
        CameraHome.click(home, "tvDeleteAll");
        assertEquals(Collections.emptyList(), vm.cameraOrderFlow.getValue());
    }

    @Test
    public void choosingAnotherCameraLeavesImportPage() throws Exception {
        // a second slide camera in the list, taking 3 to 6 photos
        CameraHome.cameraList("slide36", "SlideCamera", ",\"minMediaCnt\":3,\"maxMediaCnt\":6");
        CameraActivity home = CameraHome.open();
        CameraHome.pickSecondCamera(home);
        assertTrue(home.cameraFragment instanceof ImportPhotoCameraFragment);
        // Koda F, its resources on the phone, chosen in the picker: the home is the camera's again
        new java.io.File(CameraManager.getResPath("kodaf")).createNewFile();
        CameraHome.click(home, "btn_camera");
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .denyPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        Thread.sleep(350);
        CameraPanelTest.panel(home).binding.recyclerView.getChildAt(0).findViewById(R.id.clItem).performClick();
        AppStart.settle(600);
        assertEquals("kodaf", home.getCameraViewModel().currentCamera.getValue().getId());
        assertTrue(home.cameraFragment instanceof CommonCameraFragment);
    }

    @Test
    public void modeSwitchLeavesSlideshowForPhotoMode() throws Exception {
        // a slide camera that also takes photos
        cameraList(",\"supportPhotoMode\":true");
        CameraActivity home = CameraHome.open();
        slideCamera(home);
        // the new fragment's camera start stays with the test's stand-in
        shadowOf((Application) ApplicationProvider.getApplicationContext())
                .denyPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        CameraHome.click(home, "iv_switch_mode");
        assertTrue(home.cameraFragment instanceof CommonCameraFragment);
        assertEquals(1, (int) home.getCameraViewModel().portraitState.getValue());
    }

    @Test
    public void temperatureSliderReachesPreview() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraFragment camera = CameraHome.ready(home);
        CameraHome.click(home, "iv_temperature");
        assertTrue(camera.getCameraVM().isColorTempOpen.getValue());
        TemperatureSeekbar bar = home.findViewById(R.id.temperature_seekbar);
        assertEquals(android.view.View.VISIBLE, bar.getVisibility());
        // a touch a quarter along the slider's bar as laid out: manual white balance, 4000 K
        float x = bar.binding.tempBar.getWidth() / 4f;
        bar.binding.bg.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5f, 0));
        AppStart.settle(300);
        assertEquals(false, camera.getCameraVM().autoWhiteBalance.getValue());
        assertEquals(0.25f, camera.getCameraVM().temperatureProgress.getValue(), 0.001f);
        assertEquals(0.25f, camera.cameraView.colorTemperatureProgress, 0.001f);
        assertEquals(false, camera.cameraView.autoColorTemperature);
    }
}
