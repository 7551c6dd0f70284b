/*
 * Handles clicks on the camera-edit panel, and the clickType fixed at construction decides what a
 * click does. Value 0 sets the panel's category state to CAMERA and value 1 sets it to FRAME. Any
 * other value sets the selected frame to the "none" frame and records that as one undoable edit.
 * For that case it snapshots every clip's camera id, frame id and enabled flag, plus grid
 * visibility, both before and after updateSelectedFrame, and passes the two snapshots to the
 * undo/redo view model.
 */
package com.prilaren.camcorder.edit.fragment;

import android.view.View;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.edit.vm.EditCameraVM;
import com.prilaren.camcorder.edit.vm.CameraAttributeItem;
import com.prilaren.camcorder.edit.vm.EditCategory;
import com.prilaren.camcorder.frame.FrameRenderConfigLoader;
import com.prilaren.camcorder.model.frame.CameraFrame;
import com.prilaren.camcorder.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import history.AttributeChangeCommand;
import history.CameraHistoryItem;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class EditCameraClickListener implements View.OnClickListener {
    /**
     * 0 selects the CAMERA category and 1 selects FRAME; every other value runs the frame-clearing
     * path in the default branch.
     */
    public final int clickType;
    public final EditCameraPanel panel;

    public EditCameraClickListener(EditCameraPanel panel2, int i) {
        this.clickType = i;
        this.panel = panel2;
    }

    @Override
    public final void onClick(View view) {
        EditCameraPanel panel3 = this.panel;
        switch (this.clickType) {
            case 0: {
                EditCameraVM editCameraVM = panel3.getEditCameraVM();
                EditCategory tab = EditCategory.CAMERA;
                // Atomically switch the selected tab
                MutableStateFlow state;
                Object current;
                // The loop rereads the value and retries whenever another writer changed it
                // between the read and the compare-and-set, so it always ends with the state
                // holding tab.
                do {
                    state = editCameraVM.categoryState;
                    current = state.getValue();
                } while (!state.compareAndSet(current, tab));
                return;
            }
            case 1: {
                EditCameraVM editCameraVM = panel3.getEditCameraVM();
                EditCategory tab = EditCategory.FRAME;
                // Atomically switch the selected tab
                MutableStateFlow state;
                Object current;
                do {
                    state = editCameraVM.categoryState;
                    current = state.getValue();
                } while (!state.compareAndSet(current, tab));
                return;
            }
            // Any clickType other than 0 or 1 clears the frame, so a listener built with an
            // unexpected value still acts here instead of doing nothing.
            default: {
                // Only when the grid is hidden, the currently selected frame's config is tested
                // against each clip's ratio. The break after the first mismatch means at most one
                // toast shows, and the clearing below runs either way.
                if (!panel3.getEditCameraVM().gridVisible.getValue()) {
                    Iterator it = ((List) panel3.getEditVM().itemsState.getValue()).iterator();
                    while (it.hasNext()) {
                        CameraAttributeItem clip = (CameraAttributeItem) it.next();
                        if (!FrameRenderConfigLoader.getConfig(panel3.getEditCameraVM().selectedFrame.getValue()).frameIsSupportRatio(clip.ratio.getRatioValue())) {
                            BaseFragment.showToast(panel3, panel3.getString(R.string.frame_only_support_vertical_ratio_overall_situation));
                            break;
                        }
                    }
                }
                // The three lists are built in the same clip order, so index i in each describes
                // the same clip. collectionSizeOrDefault presizes each list to the collection's
                // size, or to 10 when the iterable is not a collection.
                Iterable clips = (Iterable) panel3.getEditVM().itemsState.getValue();
                ArrayList cameras = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(clips, 10));
                for (CameraAttributeItem clip : (Iterable<CameraAttributeItem>) clips) {
                    cameras.add(clip.cameraId);
                }
                Iterable clips1 = (Iterable) panel3.getEditVM().itemsState.getValue();
                ArrayList frames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(clips1, 10));
                for (CameraAttributeItem clip : (Iterable<CameraAttributeItem>) clips1) {
                    frames.add(clip.frameId);
                }
                Iterable clips2 = (Iterable) panel3.getEditVM().itemsState.getValue();
                ArrayList flags = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(clips2, 10));
                for (CameraAttributeItem clip : (Iterable<CameraAttributeItem>) clips2) {
                    flags.add(Boolean.valueOf(clip.enabled));
                }
                boolean gridVisible = panel3.getEditCameraVM().gridVisible.getValue();
                // This snapshot is taken before updateSelectedFrame, so it holds the state from
                // before the change.
                CameraHistoryItem before = new CameraHistoryItem(cameras, frames, flags, gridVisible);
                panel3.getEditCameraVM().updateSelectedFrame(CameraFrame.Companion.getNoneFrame().getId());
                // The "after" lists are rebuilt from itemsState once the update has run, in the
                // same layout as "before", so undo and redo can compare them clip by clip.
                Iterable clips3 = (Iterable) panel3.getEditVM().itemsState.getValue();
                ArrayList cameras1 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(clips3, 10));
                for (CameraAttributeItem clip : (Iterable<CameraAttributeItem>) clips3) {
                    cameras1.add(clip.cameraId);
                }
                Iterable clips4 = (Iterable) panel3.getEditVM().itemsState.getValue();
                ArrayList frames1 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(clips4, 10));
                for (CameraAttributeItem clip : (Iterable<CameraAttributeItem>) clips4) {
                    frames1.add(clip.frameId);
                }
                Iterable clips5 = (Iterable) panel3.getEditVM().itemsState.getValue();
                ArrayList flags1 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(clips5, 10));
                for (CameraAttributeItem clip : (Iterable<CameraAttributeItem>) clips5) {
                    flags1.add(Boolean.valueOf(clip.enabled));
                }
                boolean gridVisible1 = panel3.getEditCameraVM().gridVisible.getValue();
                CameraHistoryItem after = new CameraHistoryItem(cameras1, frames1, flags1, gridVisible1);
                // Unlike the frame-pick path, this command is built without a toast string
                // resource.
                panel3.undoRedoVM.getValue().recordEdit(new AttributeChangeCommand(before, after));
                return;
            }
        }
    }
}
