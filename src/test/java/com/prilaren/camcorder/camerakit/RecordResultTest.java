/*
 * Tests what ProjectConsumer does with a finished recording. Each test seeds the saved-recording
 * count at 4, turns "ia_auto_save" off, opens the home, presses the shutter, then hands the
 * consumer a video project whose file already exists. Both tests check that the count becomes 5. A
 * member is then sent to the rating dialog, while a non-member stays on the home. The member test
 * publishes a membership before the take and clears it in a finally block, because purchase state
 * is process-wide.
 */
package com.prilaren.camcorder.camerakit;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.camerakit.frag.CameraFragment;
import com.prilaren.camcorder.camerakit.frag.ProjectConsumer;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.data.PopDataPrefs;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.model.pro.P;
import com.prilaren.camcorder.model.pro.U;
import com.prilaren.camcorder.purchase.PurchaseState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * A finished recording on the home: the capture hands the saved project back to the
 * fragment, as the video capture does once its file is written (the encoder is the host's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class RecordResultTest {

    @org.junit.Before
    public void freshInstall() {
        CameraHome.reset();
    }

    /**
     * Copies id, time, thumb, camera, frame and effect from a fresh video project for the current
     * camera, then sets the given duration and a 720x960 size. The project's file is created
     * empty, so it exists on disk before the consumer receives the project.
     */
    private static Project savedRecording(CameraFragment camera, long durationMs) throws Exception {
        Project p = Project.Companion.getVideoProject(camera.getCameraVM().currentCamera.getValue().getId(), "none", "none");
        Project saved = new Project(p.getId(), p.getCreateTime(), p.getThumbPath(), Project.TYPE_VIDEO, p.getCamera(),
                durationMs, 720, 960, p.getFrame(), p.getSpecialEffect());
        File file = new File(Project.Companion.getProjectPath(saved));
        // The parent directories are made first, because createNewFile throws an IOException when
        // they are missing.
        file.getParentFile().mkdirs();
        file.createNewFile();
        return saved;
    }

    @Test
    public void fifthSavedRecordingOfMemberAsksForRating() throws Exception {
        // Starting at 4 makes this save the fifth one.
        PopDataPrefs.INSTANCE.putInt("record_success", 4);
        AppDataPrefs.INSTANCE.putBoolean("ia_auto_save", false);
        CameraActivity home = CameraHome.open();
        // the membership the billing publishes after a purchase
        PurchaseState.INSTANCE.updateProState(new P(Collections.singletonList(new U("vip", 0L))));
        try {
            CameraFragment camera = CameraHome.ready(home);
            // The shutter puts the home into its loading state as a real take would. The assertion
            // below shows the consumer clears it.
            CameraHome.click(home, "btn_picture");
            new ProjectConsumer(camera).accept(savedRecording(camera, 3000));
            AppStart.settle(600);
            assertEquals(5, PopDataPrefs.INSTANCE.getRecordSuccessCount());
            assertEquals(false, camera.getCameraVM().isLoading.getValue());
            assertEquals("rateStarDialog", CameraHome.destination(home));
        } finally {
            // the process-wide state goes back to unpaid for the next test
            PurchaseState.INSTANCE.updateProState(new P(Collections.emptyList()));
        }
    }

    @Test
    public void savedRecordingOfNonMemberIsCountedWithoutPrompt() throws Exception {
        PopDataPrefs.INSTANCE.putInt("record_success", 4);
        AppDataPrefs.INSTANCE.putBoolean("ia_auto_save", false);
        CameraActivity home = CameraHome.open();
        CameraFragment camera = CameraHome.ready(home);
        CameraHome.click(home, "btn_picture");
        new ProjectConsumer(camera).accept(savedRecording(camera, 3000));
        AppStart.settle(600);
        assertEquals(5, PopDataPrefs.INSTANCE.getRecordSuccessCount());
        // The count is the same as for the member, but with no membership the home stays on
        // emptyFragment.
        assertEquals("emptyFragment", CameraHome.destination(home));
    }
}
