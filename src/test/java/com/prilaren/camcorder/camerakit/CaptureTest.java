package com.prilaren.camcorder.camerakit;

import android.graphics.Bitmap;

import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.camerakit.frag.CameraFragment;
import com.prilaren.camcorder.camerakit.frag.ImageVideoCameraFragment;
import com.prilaren.camcorder.camerakit.frag.SaveImageProjectKt;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Capture jobs of the camera home (JOBS.md 1.1, 1.2). The camera device and the GL renderer are the host:
 * a recording is followed until the app's video capture runs with the selected camera; a photo from the
 * point where the processed bitmap arrives.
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
        CameraHome.click(home, "btn_picture");
        assertTrue(camera.getCameraVM().isLoading.getValue());
        assertNotNull(camera.cameraView.videoCapture);
        assertEquals(camera.getCameraVM().currentCamera.getValue().getId(),
                camera.cameraView.videoCapture.analogCamera.getId());
    }

    @Test
    public void photoModeSavesPhotoProject() throws Exception {
        CameraActivity home = CameraHome.open();
        CameraFragment camera = CameraHome.ready(home);
        // the default camera records video only: the mode toggle keeps it in video mode
        CameraHome.click(home, "iv_switch_mode");
        assertEquals(0, (int) camera.getCameraVM().portraitState.getValue());

        // the processed photo arrives
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Project saved = (Project) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> SaveImageProjectKt.saveImageProject((ImageVideoCameraFragment) camera, photo, cont));
        AppStart.settle(500);
        assertTrue(new File(Project.Companion.getImagePath(saved.getId())).isFile());
        List<Project> rows = (List<Project>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> ProjectRepository.INSTANCE.getAllProjects(cont));
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).getType());
        assertEquals(camera.getCameraVM().currentCamera.getValue().getId(), rows.get(0).getCamera());
    }
}
