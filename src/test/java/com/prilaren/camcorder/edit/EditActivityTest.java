package com.prilaren.camcorder.edit;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.activity.EditActivity;
import com.prilaren.camcorder.edit.vm.CameraAttributeItem;
import com.prilaren.camcorder.edit.vm.EditMediaType;
import com.prilaren.camcorder.edit.vm.EditVM;
import com.prilaren.camcorder.camerakit.adapter.CameraItemClickListener;
import com.prilaren.utils.JsonMapperHolder;
import com.prilaren.camcorder.edit.fragment.EditCameraPanel;
import com.prilaren.camcorder.edit.fragment.EditCameraFrameListener;
import com.prilaren.camcorder.camerakit.frame.manager.FrameManager;
import com.prilaren.camcorder.camerakit.manager.CameraFrameMapping;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.preview.CameraScreensTest;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.camerakit.manager.CameraManager;
import com.prilaren.camcorder.view.ImportProgressView;
import com.prilaren.camcorder.project.ProjectRepository;
import com.prilaren.camcorder.setting.Home;
import com.velnoza.oldreel.dv.cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The editor, opened with the Intent NewAlbumActivity.startEdit builds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class EditActivityTest {

    @Before
    public void device() {
        // A phone with 8 GB, so DeviceCompat offers the portrait tab.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 8L << 30;
        Context app = ApplicationProvider.getApplicationContext();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    static String photo(String name) throws Exception {
        File f = new File(ApplicationProvider.getApplicationContext().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }

    static EditActivity open(EditMediaType type, String... paths) throws Exception {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(paths));
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EditActivity.class)
                .putExtra("edit_mode", type)
                .putStringArrayListExtra("edit_path", list)
                .putStringArrayListExtra("export_src_path", list)
                .putExtra("is_partly_failed_when_import", false);
        EditActivity a = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        AppStart.settle(1000);
        return a;
    }

    static int at(EditActivity a, int containerId) {
        Fragment host = a.getSupportFragmentManager().findFragmentById(containerId);
        NavController nav = ((NavHostFragment) host).getNavController();
        return nav.getCurrentDestination().getId();
    }

    static void click(EditActivity a, String id) throws Exception {
        AppStart.click(a, id);
        AppStart.settle(300);
    }

    /** 6.6: each item starts with the default camera, no frame and a crop fitting its shape. */
    @Test
    public void cameraPanelPerItem() throws Exception {
        EditActivity a = open(EditMediaType.IMAGE, photo("a.jpg"), photo("b.jpg"));
        EditVM vm = a.getEditViewModel();
        assertEquals(2, vm.itemsState.getValue().size());
        assertEquals(R.id.edit_camera_panel, at(a, R.id.edit_bottom_container));
        assertEquals(R.id.edit_state_fragment, at(a, R.id.edit_top_container));
        for (CameraAttributeItem item : vm.itemsState.getValue()) {
            assertEquals("kodaf", item.cameraId);
        }
        // a 4:3 landscape photo starts at 5:4, trimmed evenly left and right
        CameraAttributeItem first = vm.itemsState.getValue().get(0);
        assertEquals(com.prilaren.camcorder.edit.vm.CropRatio.RATIO_5_4, first.ratio);
        assertEquals(0.03125f, first.cropRect.left, 1e-4f);
        assertEquals(0f, first.cropRect.top, 1e-4f);
    }

    /** 6.7 and 6.8: the cut tab opens the cut panel; the size tab the size panel and crop view, hiding the tabs. */
    @Test
    public void cutAndSizeTabs() throws Exception {
        EditActivity a = open(EditMediaType.VIDEO, photo("v.jpg"));
        click(a, "cut_tab");
        assertEquals(R.id.edit_cut_panel, at(a, R.id.edit_bottom_container));
        click(a, "size_tab");
        assertEquals(R.id.edit_size_panel, at(a, R.id.edit_bottom_container));
        assertEquals(R.id.edit_crop_fragment, at(a, R.id.edit_top_container));
        assertEquals(View.GONE, a.binding.editTabContainer.getVisibility());
        a.onBackPressed();
        assertFalse(a.isFinishing());
    }

    /** 6.8: a 9:16 ratio on a 4:3 photo trims the sides; confirm keeps it as an undoable step and leaves the size tab. */
    @Test
    public void ratioChange() throws Exception {
        EditActivity a = open(EditMediaType.IMAGE, photo("r.jpg"));
        EditVM vm = a.getEditViewModel();
        click(a, "size_tab");
        Object ratio = vm.ratioFlow.getValue();
        click(a, "btn_9_by_16_click");
        assertEquals(com.prilaren.camcorder.edit.vm.CropRatio.RATIO_9_16, vm.ratioFlow.getValue());
        assertEquals((1f - (9f / 16f) / (4f / 3f)) / 2f, vm.cropRectFlow.getValue().left, 1e-3f);
        click(a, "iv_confirm");
        assertEquals(R.id.edit_camera_panel, at(a, R.id.edit_bottom_container));
        assertEquals(View.VISIBLE, a.binding.editTabContainer.getVisibility());
        click(a, "iv_undo");
        assertEquals(ratio, vm.ratioFlow.getValue());
    }

    /** 6.10: previous/next item, save format (play/pause is answered by the GL preview). */
    @Test
    public void stateButtons() throws Exception {
        EditActivity a = open(EditMediaType.VIDEO, photo("c.jpg"), photo("d.jpg"));
        EditVM vm = a.getEditViewModel();
        click(a, "iv_next");
        assertEquals(1, (int) vm.progressFlow.getValue());
        click(a, "iv_next");
        assertEquals(1, (int) vm.progressFlow.getValue());
        click(a, "iv_prev");
        assertEquals(0, (int) vm.progressFlow.getValue());
        click(a, "iv_toggle_format");
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_save_format_panel).getVisibility());
        click(a, "cl_save_format_live_photo");
        assertTrue(vm.gridFlow.getValue());
        assertEquals(View.GONE, a.findViewById(R.id.fl_save_format_panel).getVisibility());
    }

    /** 6.9 and 6.10: portrait on an image is an undoable step; saving it unpaid opens the purchase page. */
    @Test
    public void portraitUndoAndPurchase() throws Exception {
        EditActivity a = open(EditMediaType.IMAGE, photo("e.jpg"));
        EditVM vm = a.getEditViewModel();
        click(a, "portrait_tab");
        assertTrue(vm.itemsState.getValue().get(0).enabled);
        click(a, "iv_undo");
        assertFalse(vm.itemsState.getValue().get(0).enabled);
        click(a, "iv_redo");
        assertTrue(vm.itemsState.getValue().get(0).enabled);
        // redo is not under the 原图 button
        android.graphics.Rect redo = new android.graphics.Rect(), original = new android.graphics.Rect();
        a.findViewById(R.id.iv_redo).getGlobalVisibleRect(redo);
        a.findViewById(R.id.iv_original).getGlobalVisibleRect(original);
        assertFalse(android.graphics.Rect.intersects(redo, original));
        click(a, "ll_save");
        assertEquals(R.id.purchaseDialog, at(a, R.id.edit_overlay_container));
    }

    /**
     * 6.13: saving free edits opens the export page, which renders each item into a project row
     * with the item's camera and lets the screen sleep again when done. The export runs off the main
     * looper, and each project keeps its file and size under the home's file cleaner.
     */
    @Test
    public void saveExports() throws Exception {
        // the home under the editor, with its file cleaner running
        CameraScreensTest.home();
        EditActivity a = open(EditMediaType.IMAGE, photo("f.jpg"), photo("f2.jpg"), photo("f3.jpg"));
        int before = projects("kodaf");
        // the loading mask is off once the photo is loaded, so 保存 can be touched
        assertFalse(a.findViewById(R.id.loading).isShown());
        click(a, "ll_save");
        assertEquals(R.id.edit_export, at(a, R.id.edit_overlay_container));
        ImportProgressView progress = a.getWindow().getDecorView().findViewWithTag("ImportLoadingTag");
        assertEquals(View.VISIBLE, progress.getVisibility());
        // the export runs off the main looper (about 2 s a photo): 取消 can be reached meanwhile
        assertTrue(progress.binding.tvCancel.isShown());
        // halfway through the last photo (its image written, its row not yet saved) another project is saved
        Home.until(() -> progress.binding.tvProjectIndex.getText().toString().equals("3/3"));
        AppStart.settle(200);
        Thread.sleep(800);
        ProjectRepository.saveProject(Project.Companion.getImageProject("other", "none", "none"));
        for (int i = 0; i < 300 && !progress.finished; i++) {
            AppStart.settle(50);
            Thread.sleep(40);
        }
        AppStart.settle(1000);
        assertTrue(progress.binding.tvGotoProject.isShown());
        assertEquals(0, a.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(before + 3, projects("kodaf"));
        // each new project keeps its image and its size after the home's cleaner had its turn
        try (android.database.Cursor c = ProjectRepository.INSTANCE.getDatabase().getOpenHelper().getReadableDatabase()
                .query("SELECT id, width, height FROM projectentity WHERE camera = ? ORDER BY createTime DESC LIMIT 3", new Object[]{"kodaf"})) {
            while (c.moveToNext()) {
                assertTrue(new File(Project.getImagePath(c.getLong(0))).exists());
                assertTrue(c.getInt(1) > 0 && c.getInt(2) > 0);
            }
        }
    }

    /** Project rows of a camera in the app's Room database. */
    public static int projects(String camera) {
        try (android.database.Cursor c = ProjectRepository.INSTANCE.getDatabase().getOpenHelper()
                .getReadableDatabase().query("SELECT COUNT(*) FROM projectentity WHERE camera = ?", new Object[]{camera})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /**
     * 6.11: a camera chosen in the camera panel first plays the switch animation over the editor,
     * then becomes the item's camera as one undoable step.
     */
    @Test
    public void switchCameraAnimation() throws Exception {
        EditActivity a = open(EditMediaType.IMAGE, photo("g.jpg"));
        NavHostFragment bottom = (NavHostFragment) a.getSupportFragmentManager().findFragmentById(R.id.edit_bottom_container);
        EditCameraPanel panel = (EditCameraPanel) bottom.getChildFragmentManager().getPrimaryNavigationFragment();
        java.util.List<Integer> shown = new ArrayList<>();
        ((NavHostFragment) a.getSupportFragmentManager().findFragmentById(R.id.edit_overlay_container)).getNavController()
                .addOnDestinationChangedListener((c, d, args) -> shown.add(d.getId()));
        EditCameraPanel.applyCameraToAll(panel, AnalogCamera.Companion.getDefaultCamera());
        AppStart.settle(1500);
        // the animation (a stand-in PAG view here) ends at once and the overlay returns
        assertTrue(shown.contains(R.id.edit_switch_camera));
        assertEquals(R.id.edit_empty_fragment, at(a, R.id.edit_overlay_container));
        assertNotNull(panel.undoRedoVM.getValue().undo());
    }

    /**
     * 6.10 and 6.6: turning 应用到全部 on gives every item the shown item's camera as an undo step of
     * its own; 撤销 gives back each item's camera.
     */
    @Test
    public void undoApplyToAll() throws Exception {
        writeKodafAndBronze();
        EditActivity a = open(EditMediaType.IMAGE, photo("i.jpg"), photo("j.jpg"));
        java.util.List<CameraAttributeItem> items = a.getEditViewModel().itemsState.getValue();
        NavHostFragment bottom = (NavHostFragment) a.getSupportFragmentManager().findFragmentById(R.id.edit_bottom_container);
        EditCameraPanel panel = (EditCameraPanel) bottom.getChildFragmentManager().getPrimaryNavigationFragment();
        if (panel.getEditCameraVM().gridVisible.getValue()) click(a, "cl_apply_to_all");
        EditCameraPanel.applyCameraToAll(panel, CameraManager.getCameraById("bronze"));
        AppStart.settle(1500);
        assertEquals("kodaf", items.get(1).cameraId);
        click(a, "cl_apply_to_all");
        assertEquals("bronze", items.get(1).cameraId);
        click(a, "iv_undo");
        assertEquals("bronze", items.get(0).cameraId);
        assertEquals("kodaf", items.get(1).cameraId);
        click(a, "iv_undo");
        assertEquals("kodaf", items.get(0).cameraId);
    }

    /** The camera list holds two photo cameras, kodaf and bronze. */
    private static void writeKodafAndBronze() throws Exception {
        java.io.File list = CameraManager.INSTANCE.getConfigFile();
        list.getParentFile().mkdirs();
        String camera = "{\"id\":\"%s\",\"type\":\"CommonCamera\",\"name\":{\"en\":\"%1$s\"},\"res\":[\"%1$s\"],"
                + "\"thumb\":\"%1$s.webp\",\"online\":false,\"supportPhotoMode\":true}";
        java.nio.file.Files.writeString(list.toPath(), "[" + String.format(camera, "kodaf") + "," + String.format(camera, "bronze") + "]");
        CameraManager.INSTANCE.notifyObservers(1);
    }

    /** 6.6: moving between items with their own camera and frame, each camera keeps its item's frame for a later tap on it. */
    @Test
    public void frameRememberedPerCamera() throws Exception {
        writeKodafAndBronze();
        EditActivity a = open(EditMediaType.IMAGE, photo("m.jpg"), photo("n.jpg"));
        CameraAttributeItem second = a.getEditViewModel().itemsState.getValue().get(1);
        second.cameraId = "bronze";
        second.frameId = "fr_b";
        NavHostFragment bottom = (NavHostFragment) a.getSupportFragmentManager().findFragmentById(R.id.edit_bottom_container);
        EditCameraPanel panel = (EditCameraPanel) bottom.getChildFragmentManager().getPrimaryNavigationFragment();
        click(a, "iv_next");
        click(a, "iv_prev");
        EditCameraPanel.applyCameraToAll(panel, CameraManager.getCameraById("bronze"));
        AppStart.settle(1500);
        assertEquals("fr_b", panel.getEditCameraVM().getSelectedFrameIdState().getValue());
    }

    /**
     * 6.10 and 6.8: a ratio the frame can't take drops the frame and 应用到全部 as one step; 撤销
     * turns 应用到全部 back on with the frame, and 重做 drops them again.
     */
    @Test
    public void undoSizeDropsFrame() throws Exception {
        String[] json = {"[{\"id\":\"fr_h\",\"name\":{\"en\":\"H\"},\"res\":[\"fr_h\"],\"thumb\":\"fr_h.webp\"}]", "{\"kodaf\":[\"fr_h\"]}",
                "{\"frameId\":\"fr_h\",\"supportRatio\":[],\"supportRatioType\":\"HORIZONTAL\",\"templates\":[]}"};
        app.versioning.ConfigUpdater[] configs = {FrameManager.INSTANCE, CameraFrameMapping.instance};
        File[] files = {configs[0].getConfigFile(), configs[1].getConfigFile(), new File(config.ExportPathConfig.resDir + "fr_h/config.json")};
        for (int i = 0; i < 3; i++) {
            files[i].getParentFile().mkdirs();
            java.nio.file.Files.writeString(files[i].toPath(), json[i]);
            if (i < 2) configs[i].notifyObservers(1);
        }
        EditActivity a = open(EditMediaType.IMAGE, photo("k.jpg"), photo("l.jpg"));
        java.util.List<CameraAttributeItem> items = a.getEditViewModel().itemsState.getValue();
        NavHostFragment bottom = (NavHostFragment) a.getSupportFragmentManager().findFragmentById(R.id.edit_bottom_container);
        EditCameraPanel panel = (EditCameraPanel) bottom.getChildFragmentManager().getPrimaryNavigationFragment();
        if (!panel.getEditCameraVM().gridVisible.getValue()) click(a, "cl_apply_to_all");
        new EditCameraFrameListener(panel).onFrame(panel.getEditCameraVM().getFrameList().getValue().get(1));
        click(a, "size_tab");
        click(a, "btn_9_by_16_click");
        click(a, "iv_confirm");
        assertFalse(panel.getEditCameraVM().gridVisible.getValue());
        assertEquals("none", items.get(0).frameId);
        click(a, "iv_undo");
        assertTrue(panel.getEditCameraVM().gridVisible.getValue());
        assertEquals("fr_h", items.get(0).frameId);
        click(a, "iv_redo");
        assertFalse(panel.getEditCameraVM().gridVisible.getValue());
        assertEquals("none", items.get(0).frameId);
    }

    /**
     * 6.12: tapping a camera that unlocks by recording, not yet unlocked, opens the
     * record-to-unlock page over the editor instead of switching to it.
     */
    @Test
    public void recordToUnlockInEditor() throws Exception {
        EditActivity a = open(EditMediaType.IMAGE, photo("h.jpg"));
        NavHostFragment bottom = (NavHostFragment) a.getSupportFragmentManager().findFragmentById(R.id.edit_bottom_container);
        EditCameraPanel panel = (EditCameraPanel) bottom.getChildFragmentManager().getPrimaryNavigationFragment();
        AnalogCamera locked = JsonMapperHolder.mapper.readValue("{\"id\":\"lockedcam\",\"name\":{\"en\":\"Locked\"},"
                + "\"res\":[\"lockedcam\"],\"thumb\":\"lockedcam.webp\",\"recordToUnlock\":true}", AnalogCamera.class);
        new CameraItemClickListener(panel.cameraAdapter, locked, 0).onClick(panel.requireView());
        AppStart.settle(500);
        assertEquals(R.id.edit_record_to_unlock, at(a, R.id.edit_overlay_container));
        assertEquals("kodaf", a.getEditViewModel().itemsState.getValue().get(0).cameraId);
    }
}
