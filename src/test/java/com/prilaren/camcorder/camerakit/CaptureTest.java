package com.prilaren.camcorder.camerakit;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.camerakit.frag.CameraFragment;
import com.prilaren.camcorder.camerakit.frag.CommonCameraFragment;
import com.prilaren.camcorder.camerakit.videocapture.CustomVideoCapture;
import com.prilaren.camcorder.camerakit.videocapture.RecordingResult;
import com.prilaren.camcorder.setting.Home;
import com.prilaren.camcorder.camerakit.frag.ImageVideoCameraFragment;
import com.prilaren.camcorder.camerakit.frag.SaveImageProjectKt;
import com.prilaren.camcorder.camerakit.view.TakePhotoCallback;
import com.prilaren.camcorder.model.camera.PhotoResult;
import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.project.ProjectRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Capture jobs of the camera home. The camera device, the GL renderer and the encoders
 * are the host: a recording is followed from the shutter through its stop to its saved project row, the
 * host's parts standing in through the capture's own flag and callback; a photo from the point where the
 * processed bitmap arrives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class CaptureTest {

    @org.junit.Before
    public void freshInstall() {
        CameraHome.reset();
    }

    @Test
    public void shutterStartsRecordingWithSelectedCamera() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraFragment camera = CameraHome.ready(home);
        assertEquals(0, (int) camera.getCameraVM().portraitState.getValue()); // video mode
        int before = projects().size();
        android.widget.ImageView shutter = ((CommonCameraFragment) camera).binding.ivCaptureState;
        int idle = shadowOf(shutter.getDrawable()).getCreatedFromResId();
        CameraHome.click(home, "btn_picture");
        assertTrue(camera.getCameraVM().isLoading.getValue());
        CustomVideoCapture capture = camera.cameraView.videoCapture;
        assertNotNull(capture);
        assertEquals(camera.getCameraVM().currentCamera.getValue().getId(), capture.analogCamera.getId());

        // the host's encoders run: the take starts as the capture marks it, and the shutter can stop it
        capture.setRecording(true);
        AppStart.settle(300);
        assertEquals(1, (int) camera.getRecordStateVM().recordingState.getValue());
        assertTrue(camera.picture.isEnabled());
        assertTrue(((CommonCameraFragment) camera).binding.ivRecordingIndicator.isSelected());
        CameraHome.click(home, "btn_picture");
        assertTrue(Home.until(() -> !capture.recording));

        // the encoder drains and reports the saved take through the capture's callback
        capture.getVideoSaveCallback().onVideoSaved(new RecordingResult(3_000_000_000L, 720, 960));
        assertTrue(Home.until(() -> !camera.getCameraVM().isLoading.getValue()));
        assertEquals(0, (int) camera.getRecordStateVM().recordingState.getValue());
        // the home's controls are back: 设置, 会员, 作品 and the row of six; the temperature bar is hidden
        AppStart.settle(600);
        assertTrue(CameraHome.shown(home, "btn_setting", "btn_vip", "btn_gallery") && CameraHome.shown(home, CameraHome.ROW));
        assertFalse(CameraHome.shown(home, "temperature_seekbar"));
        // the shutter reads as before the take (拍摄), not 录像
        assertEquals(idle, shadowOf(shutter.getDrawable()).getCreatedFromResId());
        List<Project> rows = projects();
        assertEquals(before + 1, rows.size());
        Project video = rows.stream().max(java.util.Comparator.comparingLong(Project::getId)).get();
        assertEquals(Project.TYPE_VIDEO, video.getType());
        assertEquals(camera.getCameraVM().currentCamera.getValue().getId(), video.getCamera());
    }

    /** A pinch to 5.5X before the first take: the take records at the zoom the preview shows. */
    @Test
    public void firstRecordingKeepsThePreviewZoom() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraFragment camera = CameraHome.ready(home);
        camera.onZoomScaleChanged(0.5f);
        CameraHome.click(home, "btn_picture");
        assertEquals(5.5f, camera.cameraView.videoCapture.zoomProgress, 0f);
        camera.onZoomScaleChanged(0f);
    }

    @SuppressWarnings("unchecked")
    private static List<Project> projects() throws InterruptedException {
        return (List<Project>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> ProjectRepository.INSTANCE.getAllProjects(cont));
    }

    @Test
    public void photoModeSavesPhotoProject() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraFragment camera = CameraHome.ready(home);
        // the default camera records video only: its mode switch is hidden, and a tap keeps it in video mode
        assertFalse(CameraHome.shown(home, "iv_switch_mode"));
        CameraHome.click(home, "iv_switch_mode");
        assertEquals(0, (int) camera.getCameraVM().portraitState.getValue());

        // the processed photo arrives
        int before = ((List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> ProjectRepository.INSTANCE.getAllProjects(cont))).size();
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Project saved = (Project) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> SaveImageProjectKt.saveImageProject((ImageVideoCameraFragment) camera, photo, cont));
        AppStart.settle(500);
        assertTrue(new File(Project.Companion.getImagePath(saved.getId())).isFile());
        List<Project> rows = (List<Project>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> ProjectRepository.INSTANCE.getAllProjects(cont));
        assertEquals(before + 1, rows.size());
        Project row = rows.stream().filter(p -> p.getId() == saved.getId()).findFirst().get();
        assertEquals(2, row.getType());
        assertEquals(camera.getCameraVM().currentCamera.getValue().getId(), row.getCamera());
    }

    /** 1.2: the captured frame is cut to the home's ratio around its centre: 400x300 at 4:5 keeps 240x300. */
    @Test
    public void photoIsCroppedToTheRatio() throws Exception {
        CameraFragment camera = CameraHome.ready(CameraHome.open());
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ImageProxy.PlaneProxy plane = answer(ImageProxy.PlaneProxy.class, "getBuffer", java.nio.ByteBuffer.wrap(jpeg.toByteArray()));
        ImageProxy image = answer(ImageProxy.class, "getFormat", ImageFormat.JPEG, "getWidth", 400, "getHeight", 300,
                "getPlanes", new ImageProxy.PlaneProxy[]{plane}, "getImageInfo", answer(ImageInfo.class, "getRotationDegrees", 0));
        PhotoResult[] result = new PhotoResult[1];
        new TakePhotoCallback(r -> result[0] = r, camera.cameraView, 0).onCaptureSuccess(image);
        assertEquals(4 * 300 / 5, result[0].getBitmap().getWidth());
        assertEquals(300, result[0].getBitmap().getHeight());
    }

    /** A capture as CameraX hands it over: each named method gives the value after it. */
    private static <T> T answer(Class<T> type, Object... values) {
        return type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            for (int i = 0; i < values.length; i += 2) {
                if (values[i].equals(m.getName())) return values[i + 1];
            }
            return null;
        }));
    }
}
