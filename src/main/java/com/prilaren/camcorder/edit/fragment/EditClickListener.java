/*
 * Routes each click on the edit screen by its action code to the fragment's edit, navigation or
 * undo-redo view model, or to the fragment's own views. Item stepping moves the progress index
 * within the item list, and undo and redo hand a step's records back to the fragment. Save runs a
 * chain of checks, and each check that fails emits on a different navigation event flow. The view
 * models are fetched from the fragment on every click.
 */
package com.prilaren.camcorder.edit.fragment;

import android.view.View;

import com.prilaren.camcorder.camerakit.frame.manager.FrameManager;
import com.prilaren.camcorder.camerakit.manager.CameraManager;
import com.prilaren.camcorder.camerakit.manager.TrailManager;
import com.prilaren.camcorder.camerakit.manager.TrialManager;
import com.prilaren.camcorder.edit.vm.CameraAttributeItem;
import com.prilaren.camcorder.edit.vm.EditNavigationVM;
import com.prilaren.camcorder.edit.vm.EditUndoRedoVM;
import com.prilaren.camcorder.edit.vm.EditVM;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.model.frame.CameraFrame;
import com.prilaren.camcorder.purchase.PurchaseManager3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import history.EditRecord;
import kotlin.Pair;

/**
 * Click handler for the buttons of EditStateFragment; action picks the button: 0 play/pause,
 * 1 next item, 2 portrait membership hint, 3 open the save-format panel, 4 close it, 5 save as
 * video, 6 save as live photo, 7 undo, 8 redo, 9 save, 10 back, 11 previous item.
 */
public final class EditClickListener implements View.OnClickListener {
    public final EditStateFragment fragment;
    /**
     * Fixed at construction; any value outside 0 to 10 falls to the default branch, which steps to
     * the previous item.
     */
    public final int action;

    public EditClickListener(EditStateFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        EditStateFragment fragment = this.fragment;
        EditVM editVM = fragment.getEditViewModel();
        EditNavigationVM navigationVM = fragment.getNavigationViewModel();
        switch (this.action) {
            case 0:
                editVM.togglePlaying();
                return;
            case 1: {
                int index = editVM.progressFlow.getValue();
                // Stepping stops at the last index: with 3 items and index 2, the test 2 < 2 fails
                // and nothing is written.
                if (index < editVM.itemsState.getValue().size() - 1) {
                    editVM.getProgressState().setValue(index + 1);
                }
                return;
            }
            case 2:
                // Emits false on the same panel flow that save emits true on, so a collector can
                // tell the hint from a blocked save.
                navigationVM.panelEvents.tryEmit(Boolean.FALSE);
                return;
            case 3:
                fragment.binding.flSaveFormatPanel.setVisibility(View.VISIBLE);
                return;
            case 4:
                fragment.binding.flSaveFormatPanel.setVisibility(View.GONE);
                return;
            case 5:
                // The output kind is kept in the grid flag, which save reads through gridFlow, so
                // a true value here makes the next save check clip lengths.
                editVM.setShowGrid(false);
                fragment.binding.flSaveFormatPanel.setVisibility(View.GONE);
                return;
            case 6:
                editVM.setShowGrid(true);
                fragment.binding.flSaveFormatPanel.setVisibility(View.GONE);
                return;
            case 7: {
                // A null step leaves the screen unchanged.
                List<EditRecord> step = fragment.getUndoRedoViewModel().undo();
                // A step's records were made in list order, so they are undone last first.
                if (step != null) {
                    // The flag is true for undo and false for redo.
                    fragment.applyHistoryItems(kotlin.collections.CollectionsKt.reversed(step), true);
                }
                return;
            }
            case 8: {
                List<EditRecord> step = fragment.getUndoRedoViewModel().redo();
                if (step != null) {
                    fragment.applyHistoryItems(step, false);
                }
                return;
            }
            case 9:
                save(editVM, navigationVM);
                return;
            case 10:
                // Goes through the activity's dispatcher, so registered back callbacks run as they
                // would for a system back press.
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            default: {
                int index = editVM.progressFlow.getValue();
                // Stops at index 0.
                if (index > 0) {
                    editVM.getProgressState().setValue(index - 1);
                }
                return;
            }
        }
    }

    /**
     * Saving as a live photo first checks the clip lengths. Without membership, portrait, pro
     * frames and pro cameras beyond their trial uses each stop the save and open their purchase
     * or trial page; otherwise the export page opens.
     */
    private void save(EditVM editVM, EditNavigationVM navigationVM) {
        // A failed length check ends the save without emitting any event.
        if (editVM.gridFlow.getValue() && !fragment.checkSaveDuration()) {
            return;
        }
        List<CameraAttributeItem> items = editVM.itemsState.getValue();
        // Pro users skip all three checks and go straight to the export event.
        if (!PurchaseManager3.INSTANCE.isProUser()) {
            // Portrait is checked over all items first, so one enabled item blocks the save even
            // if frames or cameras would also block it.
            for (CameraAttributeItem item : items) {
                if (item.enabled) {
                    navigationVM.panelEvents.tryEmit(Boolean.TRUE);
                    return;
                }
            }
            for (CameraAttributeItem item : items) {
                // A frame id with no match gives null and is not treated as pro.
                CameraFrame frame = FrameManager.INSTANCE.findFrameById(item.frameId);
                if (frame != null && frame.getPro()) {
                    // Only the first pro frame found is reported, as a camera id and frame id
                    // pair.
                    navigationVM.sheetEvents.tryEmit(new Pair<>(item.cameraId, item.frameId));
                    return;
                }
            }
            // Each pro camera needs one trial use per item that uses it.
            HashMap<Object, Object> needed = new HashMap<>();
            for (CameraAttributeItem item : items) {
                AnalogCamera camera = CameraManager.INSTANCE.getCameraById(item.cameraId);
                if (camera != null && camera.getPro()) {
                    // Example: items using pro cameras A, A and B give {A=2, B=1}.
                    Integer count = (Integer) needed.get(camera.getId());
                    needed.put(camera.getId(), count == null ? 1 : count + 1);
                }
            }
            for (Map.Entry<Object, Object> entry : needed.entrySet()) {
                String cameraId = (String) entry.getKey();
                // A camera fails when it has no trial or fewer remaining uses than it needs, such
                // as needing 2 with 1 left.
                if (!TrialManager.hasTrial(cameraId) || TrailManager.remainingTimes(cameraId) < (Integer) entry.getValue()) {
                    // The whole map is stored and emitted, so the result is the same whichever
                    // camera the map visits first.
                    navigationVM.stateByKey = needed;
                    navigationVM.menuEvents.tryEmit(needed);
                    return;
                }
            }
        }
        // Reached only by pro users or when every check passes.
        navigationVM.dialogEvents.tryEmit(System.currentTimeMillis());
    }
}
