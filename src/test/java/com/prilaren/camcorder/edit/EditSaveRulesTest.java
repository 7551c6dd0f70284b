/*
 * Robolectric tests of the editor's save button when every item uses a pro camera. Before each
 * test a one-camera list config is written and its observers are notified. The helpers then open
 * the editor on photos, set each item to that camera and set the trial counts. Each test clicks
 * save, reads which fragment fills the overlay container, and for an export also checks the count
 * of uses left afterwards.
 */
package com.prilaren.camcorder.edit;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.activity.EditActivity;
import com.prilaren.camcorder.camerakit.manager.CameraManager;
import com.prilaren.camcorder.camerakit.manager.TrailManager;
import com.prilaren.camcorder.camerakit.manager.TrialManager;
import com.prilaren.camcorder.edit.vm.CameraAttributeItem;
import com.prilaren.camcorder.edit.vm.EditMediaType;
import com.prilaren.camcorder.model.camera.Trial;
import com.prilaren.camcorder.model.trail.TrailData;
import com.prilaren.camcorder.model.trail.TrialTime;
import com.prilaren.camcorder.setting.Home;
import com.velnoza.oldreel.dv.cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static com.prilaren.camcorder.edit.EditActivityTest.at;
import static com.prilaren.camcorder.edit.EditActivityTest.click;
import static com.prilaren.camcorder.edit.EditActivityTest.open;
import static com.prilaren.camcorder.edit.EditActivityTest.photo;
import static org.junit.Assert.*;

/** The editor's save rules for an unpaid user: a pro camera costs one trial use per item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class EditSaveRulesTest {
    /**
     * The one id used by the config JSON, both trial maps and every item's camera id; the rules
     * only apply when all of these agree.
     */
    static final String PRO = "procam";

    /**
     * Runs before each test, so the camera exists in the list before editOnPro assigns it to
     * items.
     */
    @Before
    public void proCamera() throws Exception {
        // a pro camera with a trial, as the camera config download leaves it
        java.io.File list = CameraManager.INSTANCE.getConfigFile();
        // The parent folder may not exist yet in a fresh sandbox, and writeString would fail
        // without it.
        list.getParentFile().mkdirs();
        java.nio.file.Files.writeString(list.toPath(), "[{\"id\":\"" + PRO + "\",\"type\":\"CommonCamera\",\"name\":{\"en\":\"Pro\"},"
                + "\"res\":[\"" + PRO + "\"],\"thumb\":\"" + PRO + ".webp\",\"pro\":true,\"online\":false}]");
        // Comes after the write, so anything acting on the notice reads the new list.
        CameraManager.INSTANCE.notifyObservers(1);
    }

    /**
     * Sets both the trial state map and the saved trail data for PRO alone, with left as the
     * second count and 3 as the first; the trail time is 0L.
     */
    static void trialUsesLeft(int left) {
        TrialManager.trialState.setValue(Collections.singletonMap(PRO, new Trial("", 3, false)));
        TrailManager.saveTrail(new TrailData(0L, Collections.singletonMap(PRO, new TrialTime(3, left, false))));
    }

    static EditActivity editOnPro(String... names) throws Exception {
        // Each name becomes a photo file through photo(), and the editor opens in IMAGE mode on
        // those paths.
        String[] paths = new String[names.length];
        for (int i = 0; i < names.length; i++) paths[i] = photo(names[i]);
        EditActivity a = open(EditMediaType.IMAGE, paths);
        // The items exist only once the editor is open, so the camera is set after open returns.
        for (CameraAttributeItem item : a.getEditViewModel().itemsState.getValue()) item.setCameraId(PRO);
        return a;
    }

    @Test
    public void fewerUsesThanItemsOpensTrialLack() throws Exception {
        EditActivity a = editOnPro("p1.jpg", "p2.jpg");
        // Counts are set after the editor opens; save reads them when clicked: one use for two
        // items is too few.
        trialUsesLeft(1);
        click(a, "ll_save");
        assertEquals(R.id.editTrialTimeLackFragment, at(a, R.id.edit_overlay_container));
        click(a, "cl_unrestricted_use");
        assertEquals(R.id.purchaseDialog, at(a, R.id.edit_overlay_container));
    }

    @Test
    public void exportConsumesOneUse() throws Exception {
        EditActivity a = editOnPro("p3.jpg");
        trialUsesLeft(2);
        click(a, "ll_save");
        assertEquals(R.id.edit_export, at(a, R.id.edit_overlay_container));
        // The use is spent after the click returns, so the test waits for the count to move off 2
        // before asserting it.
        Home.until(() -> TrailManager.remainingTimes(PRO) != 2);
        assertEquals(1, TrailManager.remainingTimes(PRO));
    }
}
