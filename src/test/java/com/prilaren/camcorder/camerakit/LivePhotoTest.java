package com.prilaren.camcorder.camerakit;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.camerakit.frag.CommonCameraFragment;
import com.prilaren.camcorder.camerakit.manager.CameraModeManager;
import com.prilaren.camcorder.camerakit.videocapture.CustomVideoCapture;
import com.prilaren.camcorder.camerakit.videocapture.RecordingResult;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.helper.ui.ViewAnimationTarget;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.project.ProjectRepository;
import com.prilaren.camcorder.setting.Home;
import com.prilaren.camcorder.util.live.LivePhotoExporter;
import com.prilaren.camcorder.util.live.LivePhotoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Live photo on the camera home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class LivePhotoTest {

    @Before
    public void freshInstall() {
        CameraHome.reset();
    }

    /** The camera mode map outlives a test (in memory and in its file): live goes off for the next tests. */
    @org.junit.After
    public void liveOff() {
        CameraModeManager.setMode(1, "grd");
    }

    /** The camera list as the CDN download leaves it: the default camera and "grd", which takes photos too. */
    static void cameraList() throws Exception {
        CameraHome.cameraList("grd", "CommonCamera", ",\"supportPhotoMode\":true");
    }

    /** Home, picker, tap on grd, picker closed; the camera device stands in for the camera again. */
    static CommonCameraFragment photoCamera(CameraActivity home) throws Exception {
        // grd was last used in photo mode, with live off (the mode map another test left is read at start)
        CameraModeManager.setMode(1, "grd");
        CameraHome.pickSecondCamera(home);
        assertEquals("grd", home.getCameraViewModel().currentCamera.getValue().getId());
        return (CommonCameraFragment) home.cameraFragment;
    }

    /**
     * Home with grd selected, live photo on, shutter: the live capture starts. The camera device stands in
     * with a bound camera; the renderer and the encoders are the host's, so the capture waits for frames.
     */
    static CustomVideoCapture shootLive(CameraActivity home) throws Exception {
        CommonCameraFragment camera = photoCamera(home);
        assertEquals(1, (int) camera.getCameraVM().portraitState.getValue());
        CameraHome.click(home, "ivModeLivePhoto");
        assertEquals(2, (int) camera.getCameraVM().portraitState.getValue());
        assertTrue(camera.cameraView.livePhotoMode);
        camera.cameraView.camera = (androidx.camera.core.Camera) java.lang.reflect.Proxy.newProxyInstance(
                LivePhotoTest.class.getClassLoader(), new Class<?>[]{androidx.camera.core.Camera.class}, (p, m, a) -> null);
        CameraHome.click(home, "btn_picture");
        CustomVideoCapture capture = camera.cameraView.videoCapture;
        assertTrue(capture.livePhotoMode);
        assertEquals(3f, capture.getMaxDurationSeconds(), 0f);
        return capture;
    }

    /** Live on and off again: the record button turns with the phone through one rotation target, not one per switch. */
    @Test
    public void liveSwitchKeepsOneRotationTargetOfRecordButton() throws Exception {
        cameraList();
        CameraActivity home = CameraHome.open();
        CommonCameraFragment camera = photoCamera(home);
        CameraHome.click(home, "ivModeLivePhoto");
        CameraHome.click(home, "ivModeLivePhoto");
        int targets = 0;
        for (ViewAnimationTarget t : camera.getRotateHelper().targets) {
            if (t.target == camera.binding.btnRecord) {
                targets++;
            }
        }
        assertEquals(1, targets);
    }

    @Test
    public void livePhotoSavesStillWithItsClip() throws Exception {
        cameraList();
        CameraActivity home = CameraHome.open();
        int before = projects().size();
        CustomVideoCapture capture = shootLive(home);
        // the live mode tutorial was shown once
        assertTrue(AppDataPrefs.INSTANCE.getBoolean("has_show_live_mode_tutorial", false));
        // a tap on the shown tutorial closes it
        View guide = ((CommonCameraFragment) home.cameraFragment).binding.livePhotoGuide;
        assertEquals(View.VISIBLE, guide.getVisibility());
        // its marker is on the 实况 tag, which turns live photo on
        android.graphics.Rect tag = new android.graphics.Rect();
        ((CommonCameraFragment) home.cameraFragment).binding.ivModeLivePhoto.getGlobalVisibleRect(tag);
        assertTrue(((com.prilaren.camcorder.camerakit.view.LivePhotoModeGuideView) guide).getOpacityRect().contains(tag.centerX(), tag.centerY()));
        long t = SystemClock.uptimeMillis();
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 1200, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 600, 1200, 0));
        AppStart.settle(300);
        assertEquals(View.GONE, guide.getVisibility());
        assertNotNull(capture.getAudioRecord());

        // the host's renderer hands over the first frame, the encoder writes the 3 s clip and reports it
        capture.coverCallback.accept(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        File clip = capture.getInternalFile();
        Files.write(clip.toPath(), "clip-bytes".getBytes(StandardCharsets.US_ASCII));
        capture.getVideoSaveCallback().onVideoSaved(new RecordingResult(3_000_000_000L, 720, 960));
        assertTrue(Home.until(() -> !home.cameraFragment.getCameraVM().isLoading.getValue()));
        // the home's row of six is back
        AppStart.settle(600);
        assertTrue(CameraHome.shown(home, CameraHome.ROW));

        List<Project> rows = projects();
        assertEquals(before + 1, rows.size());
        Project live = rows.stream().max(java.util.Comparator.comparingLong(Project::getId)).get();
        assertEquals(Project.TYPE_LIVE_PHOTO, live.getType());
        assertEquals("grd", live.getCamera());
        assertEquals(clip.getPath(), Project.Companion.getVideoPath(live.getId()));
        // the still: the cover as a JPEG, the clip after it, and the motion photo's XMP
        byte[] still = Files.readAllBytes(new File(Project.Companion.getImagePath(live.getId())).toPath());
        String text = new String(still, StandardCharsets.ISO_8859_1);
        assertEquals((byte) 0xFF, still[0]);
        assertEquals((byte) 0xD8, still[1]);
        assertTrue(text.contains("GCamera:MicroVideo=\"1\""));
        assertTrue(text.endsWith("clip-bytes"));
    }

    /** No cover came with the clip: the export returns without a still, which its callers report as a failed save. */
    @Test
    public void liveExportWithoutCoverReturnsAsFailed() throws Exception {
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), "clip-bytes".getBytes(StandardCharsets.US_ASCII));
        LivePhotoExporter exporter = new LivePhotoExporter(org.robolectric.RuntimeEnvironment.getApplication());
        exporter.setSourcePath(clip.getPath());
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> exporter.runExport(cont));
        assertNull(exporter.getCoverBitmap());
        exporter.releaseResources(exporter);
    }

    /** A dual shot (a photo with the live marker and its .mp4 beside it) splits into both files whole. */
    @Test
    public void dualShotSplitsIntoWholePhotoAndClip() throws Exception {
        File dir = Files.createTempDirectory("dual").toFile();
        byte[] photo = "photo-bytes com.android.camera.livephoto".getBytes(StandardCharsets.US_ASCII);
        Files.write(new File(dir, "a.jpg").toPath(), photo);
        Files.write(new File(dir, "a.mp4").toPath(), "clip-bytes".getBytes(StandardCharsets.US_ASCII));
        File outPhoto = new File(dir, "out.jpg"), outClip = new File(dir, "out.mp4");
        assertTrue(LivePhotoHelper.INSTANCE.splitLivePhoto(null, new File(dir, "a.jpg").getPath(), outPhoto.getPath(), outClip.getPath()));
        assertEquals(new String(photo, StandardCharsets.US_ASCII), new String(Files.readAllBytes(outPhoto.toPath()), StandardCharsets.US_ASCII));
        assertEquals("clip-bytes", new String(Files.readAllBytes(outClip.toPath()), StandardCharsets.US_ASCII));
    }

    @Test
    public void liveClipHasNoSoundWhenTheSettingIsOff() throws Exception {
        AppDataPrefs.INSTANCE.putBoolean("shoot_live_with_audio", false);
        cameraList();
        CameraActivity home = CameraHome.open();
        assertNull(shootLive(home).getAudioRecord());
    }

    @SuppressWarnings("unchecked")
    private static List<Project> projects() throws InterruptedException {
        return (List<Project>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> ProjectRepository.INSTANCE.getAllProjects(cont));
    }
}
