/*
 * Handles clicks on the crop-size panel, where the action code picks the branch. Ratio actions set
 * a fixed CropRatio on the panel's EditVM and log an analytics event. The other actions reapply
 * the current ratio and crop rect while the playing state is set to true. Actions 7 and above then
 * post an EditSizeDeferredAction on the binding's contentView, which clears that state 10 ms
 * later. The default branch also checks the selected frame against the current ratio: if the frame
 * does not support it, the branch shows a toast, switches to the none frame and pushes
 * before/after snapshots onto the undo stack as one entry.
 */
package com.prilaren.camcorder.edit.fragment;

import android.view.View;

import com.bumptech.glide.Analytics;
import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.databinding.FragmentEditSizeBinding;
import com.prilaren.camcorder.edit.vm.CameraAttributeItem;
import com.prilaren.camcorder.edit.vm.CropRatio;
import com.prilaren.camcorder.edit.vm.EditUndoRedoVM;
import com.prilaren.camcorder.edit.vm.EditVM;
import com.prilaren.camcorder.frame.FrameRenderConfigLoader;
import com.prilaren.camcorder.model.frame.CameraFrame;
import com.prilaren.camcorder.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlinx.coroutines.flow.MutableStateFlow;
import history.AttributeChangeCommand;
import history.CameraHistoryItem;
import history.CropChange;

public final class EditSizeClickListener implements View.OnClickListener {
    /**
     * Branch selector read by onClick: 0 to 5 pick fixed ratios, 6 and 7 reapply the current crop,
     * and any other value runs the default branch.
     */
    public final int action;
    /**
     * Every branch reaches EditVM, CameraVM, the undo VM and the view binding through this panel;
     * the listener keeps no other state.
     */
    public final EditSizePanel panel;

    public EditSizeClickListener(EditSizePanel editSizePanel, int action) {
        this.action = action;
        this.panel = editSizePanel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        EditSizePanel editSizePanel = this.panel;
        // Each case returns on its own, so no case falls through into the next.
        switch (action) {
            case 0:
                // Cases 0–5 differ only in the ratio and the event name passed to
                // Analytics.logEdit; each passes true to setRatio, while the reapply paths below
                // pass false.
                editSizePanel.getEditVM().setRatio(CropRatio.RATIO_4_5, true);
                Analytics.logEdit("编辑页_比例页_45");
                return;
            case 1:
                editSizePanel.getEditVM().setRatio(CropRatio.RATIO_5_4, true);
                Analytics.logEdit("编辑页_比例页_54");
                return;
            case 2:
                editSizePanel.getEditVM().setRatio(CropRatio.RATIO_9_16, true);
                Analytics.logEdit("编辑页_比例页_916");
                return;
            case 3:
                editSizePanel.getEditVM().setRatio(CropRatio.RATIO_16_9, true);
                Analytics.logEdit("编辑页_比例页_169");
                return;
            case 4:
                editSizePanel.getEditVM().setRatio(CropRatio.RATIO_2_3, true);
                Analytics.logEdit("编辑页_比例页_23");
                return;
            case 5:
                editSizePanel.getEditVM().setRatio(CropRatio.RATIO_3_2, true);
                Analytics.logEdit("编辑页_比例页_32");
                return;
            case 6: {
                // Case 6 sets the playing state to true and back to false within this same call,
                // unlike case 7, which leaves the reset to a posted Runnable.
                editSizePanel.getEditVM().setPlayingState(true);
                EditVM editVM = editSizePanel.getEditVM();
                // Passing the VM's own cropRatio and cropRect back in reapplies the current values
                // rather than changing them; the ratio is applied before the rect.
                editVM.setRatio(editVM.cropRatio, false);
                editVM.setCropRect(editVM.cropRect, true);
                editSizePanel.getEditVM().setPlayingState(false);
                return;
            }
            case 7: {
                // autoPlay and the playback value are read before setPlayingState(true) below, so
                // the deferred action decides from the state at click time, not from the state
                // this branch sets.
                boolean autoPlay = editSizePanel.getEditVM().autoPlay;
                boolean playing = editSizePanel.getEditVM().playbackFlow.getValue().booleanValue();
                editSizePanel.getEditVM().setPlayingState(true);
                EditVM editVM = editSizePanel.getEditVM();
                editVM.setRatio(editVM.cropRatio, false);
                editVM.setCropRect(editVM.cropRect, true);
                // Passing activePanel to selectPanel selects the panel that is already active.
                editSizePanel.getEditVM().selectPanel(editSizePanel.getEditVM().activePanel);
                FragmentEditSizeBinding fragmentEditSizeBinding = editSizePanel.binding;
                // The Runnable runs at least 10 ms later on contentView's thread, after this
                // handler has returned; action codes 0 and 1 run the same body in
                // EditSizeDeferredAction.
                fragmentEditSizeBinding.contentView.postDelayed(new EditSizeDeferredAction(editSizePanel, playing, autoPlay, 0), 10L);
                return;
            }
            default: {
                boolean autoPlay = editSizePanel.getEditVM().autoPlay;
                boolean playing = editSizePanel.getEditVM().playbackFlow.getValue().booleanValue();
                editSizePanel.getEditVM().setPlayingState(true);
                // Asks the render config of the selected frame whether it supports the ratio value
                // currently held in ratioFlow; this branch does not call setRatio itself.
                boolean isSupportRatio = FrameRenderConfigLoader.getConfig(editSizePanel.getCameraVM().selectedFrame.getValue()).frameIsSupportRatio(editSizePanel.getEditVM().ratioFlow.getValue().getRatioValue());
                if (!isSupportRatio) {
                    // The selected frame can't take this ratio: drop the frame and record the change for undo.
                    String message = editSizePanel.getString(R.string.frame_only_support_vertical_ratio);
                    BaseFragment.showToast(editSizePanel, message);
                    // Holds every command of this edit; the whole list is later appended to the
                    // undo stack as a single element.
                    ArrayList commands = new ArrayList();
                    // A grid command is recorded only when the grid is visible: snapshot, then
                    // setGridVisible(null), then a second snapshot.
                    if (editSizePanel.getCameraVM().gridVisible.getValue().booleanValue()) {
                        Iterable<CameraAttributeItem> gridBeforeCameraClips = (Iterable) editSizePanel.getEditVM().itemsState.getValue();
                        // Each snapshot builds three parallel lists from itemsState in iteration
                        // order, so index i of the camera, frame and enabled lists describes the
                        // same clip. collectionSizeOrDefault gives the collection's size as
                        // initial capacity, or 10 for a plain Iterable. With three clips, each
                        // list holds three entries.
                        ArrayList gridBeforeCameraIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(gridBeforeCameraClips, 10));
                        Iterator<CameraAttributeItem> gridBeforeCameraIterator = gridBeforeCameraClips.iterator();
                        while (gridBeforeCameraIterator.hasNext()) {
                            gridBeforeCameraIds.add(gridBeforeCameraIterator.next().cameraId);
                        }
                        Iterable<CameraAttributeItem> gridBeforeFrameClips = (Iterable) editSizePanel.getEditVM().itemsState.getValue();
                        ArrayList gridBeforeFrameIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(gridBeforeFrameClips, 10));
                        Iterator<CameraAttributeItem> gridBeforeFrameIterator = gridBeforeFrameClips.iterator();
                        while (gridBeforeFrameIterator.hasNext()) {
                            gridBeforeFrameIds.add(gridBeforeFrameIterator.next().frameId);
                        }
                        Iterable<CameraAttributeItem> gridBeforeEnabledClips = (Iterable) editSizePanel.getEditVM().itemsState.getValue();
                        ArrayList gridBeforeEnabled = new ArrayList(CollectionsKt.collectionSizeOrDefault(gridBeforeEnabledClips, 10));
                        Iterator<CameraAttributeItem> gridBeforeEnabledIterator = gridBeforeEnabledClips.iterator();
                        while (gridBeforeEnabledIterator.hasNext()) {
                            gridBeforeEnabled.add(Boolean.valueOf(gridBeforeEnabledIterator.next().enabled));
                        }
                        // Besides the three lists, the snapshot stores the gridVisible flag read
                        // now, before setGridVisible(null) runs on the next line.
                        CameraHistoryItem gridBeforeItem = new CameraHistoryItem(gridBeforeCameraIds, gridBeforeFrameIds, gridBeforeEnabled, editSizePanel.getCameraVM().gridVisible.getValue().booleanValue());
                        editSizePanel.getCameraVM().setGridVisible(null);
                        Iterable<CameraAttributeItem> gridAfterCameraClips = (Iterable) editSizePanel.getEditVM().itemsState.getValue();
                        ArrayList gridAfterCameraIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(gridAfterCameraClips, 10));
                        Iterator<CameraAttributeItem> gridAfterCameraIterator = gridAfterCameraClips.iterator();
                        while (gridAfterCameraIterator.hasNext()) {
                            gridAfterCameraIds.add(gridAfterCameraIterator.next().cameraId);
                        }
                        Iterable<CameraAttributeItem> gridAfterFrameClips = (Iterable) editSizePanel.getEditVM().itemsState.getValue();
                        ArrayList gridAfterFrameIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(gridAfterFrameClips, 10));
                        Iterator<CameraAttributeItem> gridAfterFrameIterator = gridAfterFrameClips.iterator();
                        while (gridAfterFrameIterator.hasNext()) {
                            gridAfterFrameIds.add(gridAfterFrameIterator.next().frameId);
                        }
                        Iterable<CameraAttributeItem> gridAfterEnabledClips = (Iterable) editSizePanel.getEditVM().itemsState.getValue();
                        ArrayList gridAfterEnabled = new ArrayList(CollectionsKt.collectionSizeOrDefault(gridAfterEnabledClips, 10));
                        Iterator<CameraAttributeItem> gridAfterEnabledIterator = gridAfterEnabledClips.iterator();
                        while (gridAfterEnabledIterator.hasNext()) {
                            gridAfterEnabled.add(Boolean.valueOf(gridAfterEnabledIterator.next().enabled));
                        }
                        CameraHistoryItem gridAfterItem = new CameraHistoryItem(gridAfterCameraIds, gridAfterFrameIds, gridAfterEnabled, editSizePanel.getCameraVM().gridVisible.getValue().booleanValue());
                        // The grid command is built without a string resource id, unlike the frame
                        // command below.
                        commands.add(new AttributeChangeCommand(gridBeforeItem, gridAfterItem));
                    }
                    Iterable<CameraAttributeItem> frameBeforeCameraClips = (Iterable) editSizePanel.getEditVM().itemsState.getValue();
                    ArrayList frameBeforeCameraIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(frameBeforeCameraClips, 10));
                    Iterator<CameraAttributeItem> frameBeforeCameraIterator = frameBeforeCameraClips.iterator();
                    while (frameBeforeCameraIterator.hasNext()) {
                        frameBeforeCameraIds.add(frameBeforeCameraIterator.next().cameraId);
                    }
                    Iterable<CameraAttributeItem> frameBeforeFrameClips = (Iterable) editSizePanel.getEditVM().itemsState.getValue();
                    ArrayList frameBeforeFrameIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(frameBeforeFrameClips, 10));
                    Iterator<CameraAttributeItem> frameBeforeFrameIterator = frameBeforeFrameClips.iterator();
                    while (frameBeforeFrameIterator.hasNext()) {
                        frameBeforeFrameIds.add(frameBeforeFrameIterator.next().frameId);
                    }
                    Iterable<CameraAttributeItem> frameBeforeEnabledClips = (Iterable) editSizePanel.getEditVM().itemsState.getValue();
                    ArrayList frameBeforeEnabled = new ArrayList(CollectionsKt.collectionSizeOrDefault(frameBeforeEnabledClips, 10));
                    Iterator<CameraAttributeItem> frameBeforeEnabledIterator = frameBeforeEnabledClips.iterator();
                    while (frameBeforeEnabledIterator.hasNext()) {
                        frameBeforeEnabled.add(Boolean.valueOf(frameBeforeEnabledIterator.next().enabled));
                    }
                    // This before-snapshot is taken in every pass through this branch, whether or
                    // not the grid block above ran.
                    CameraHistoryItem frameBeforeItem = new CameraHistoryItem(frameBeforeCameraIds, frameBeforeFrameIds, frameBeforeEnabled, editSizePanel.getCameraVM().gridVisible.getValue().booleanValue());
                    // Switches the selected frame to the none frame by id.
                    editSizePanel.getCameraVM().updateSelectedFrame(CameraFrame.Companion.getNoneFrame().getId());
                    // With the grid visible, every clip is rewritten to the currently selected
                    // camera and frame ids. The after-snapshot therefore shows the reset on each
                    // clip, not only on the CameraVM selection.
                    if (editSizePanel.getCameraVM().gridVisible.getValue().booleanValue()) {
                        Iterator clipIterator = ((Iterable) editSizePanel.getEditVM().itemsState.getValue()).iterator();
                        while (clipIterator.hasNext()) {
                            CameraAttributeItem clipInfo = (CameraAttributeItem) clipIterator.next();
                            clipInfo.setCameraId(editSizePanel.getCameraVM().selectedCamera.getValue().getId());
                            clipInfo.setFrameId(editSizePanel.getCameraVM().selectedFrame.getValue().getId());
                        }
                    }
                    Iterable<CameraAttributeItem> frameAfterCameraClips = (Iterable) editSizePanel.getEditVM().itemsState.getValue();
                    ArrayList frameAfterCameraIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(frameAfterCameraClips, 10));
                    Iterator<CameraAttributeItem> frameAfterCameraIterator = frameAfterCameraClips.iterator();
                    while (frameAfterCameraIterator.hasNext()) {
                        frameAfterCameraIds.add(frameAfterCameraIterator.next().cameraId);
                    }
                    Iterable<CameraAttributeItem> frameAfterFrameClips = (Iterable) editSizePanel.getEditVM().itemsState.getValue();
                    ArrayList frameAfterFrameIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(frameAfterFrameClips, 10));
                    Iterator<CameraAttributeItem> frameAfterFrameIterator = frameAfterFrameClips.iterator();
                    while (frameAfterFrameIterator.hasNext()) {
                        frameAfterFrameIds.add(frameAfterFrameIterator.next().frameId);
                    }
                    Iterable<CameraAttributeItem> frameAfterEnabledClips = (Iterable) editSizePanel.getEditVM().itemsState.getValue();
                    ArrayList frameAfterEnabled = new ArrayList(CollectionsKt.collectionSizeOrDefault(frameAfterEnabledClips, 10));
                    Iterator<CameraAttributeItem> frameAfterEnabledIterator = frameAfterEnabledClips.iterator();
                    while (frameAfterEnabledIterator.hasNext()) {
                        frameAfterEnabled.add(Boolean.valueOf(frameAfterEnabledIterator.next().enabled));
                    }
                    CameraHistoryItem frameAfterItem = new CameraHistoryItem(frameAfterCameraIds, frameAfterFrameIds, frameAfterEnabled, editSizePanel.getCameraVM().gridVisible.getValue().booleanValue());
                    // This command also carries a string resource id for the undo/redo toast.
                    commands.add(new AttributeChangeCommand(frameBeforeItem, frameAfterItem, R.string.edit_undo_redo_toast_frame));
                    // computeCropChange may return null, in which case no crop command joins the
                    // entry.
                    CropChange cropChange = editSizePanel.getEditVM().computeCropChange();
                    if (cropChange != null) {
                        commands.add(cropChange);
                    }
                    // Push the commands onto the undo stack, then clear the redo stack.
                    EditUndoRedoVM undoRedo = editSizePanel.undoRedoVm.getValue();
                    MutableStateFlow undoFlow;
                    Object undoCurrent;
                    ArrayList undoUpdated;
                    // Compare-and-set retry loop: it copies the current stack, appends the
                    // commands list and swaps the copy in only if the flow still holds the value
                    // it read. Otherwise it re-reads and tries again, so the stored list is never
                    // mutated in place.
                    do {
                        undoFlow = undoRedo.undoStack;
                        undoCurrent = undoFlow.getValue();
                        undoUpdated = new ArrayList((Collection) undoFlow.getValue());
                        undoUpdated.add(commands);
                    } while (!undoFlow.compareAndSet(undoCurrent, undoUpdated));
                    MutableStateFlow redoFlow;
                    Object redoCurrent;
                    // Same retry pattern, replacing the redo stack with an empty list whatever it
                    // held.
                    do {
                        redoFlow = undoRedo.redoStack;
                        redoCurrent = redoFlow.getValue();
                    } while (!redoFlow.compareAndSet(redoCurrent, EmptyList.INSTANCE));
                    // Calls togglePlaying only when playbackFlow currently reads false.
                    if (!editSizePanel.getEditVM().playbackFlow.getValue().booleanValue()) {
                        editSizePanel.getEditVM().togglePlaying();
                    }
                } else {
                    // When the frame supports the ratio, only a crop change, if any, is recorded,
                    // through recordEdit rather than the manual stack updates above.
                    CropChange cropChange = editSizePanel.getEditVM().computeCropChange();
                    if (cropChange != null) {
                        editSizePanel.undoRedoVm.getValue().recordEdit(cropChange);
                    }
                }
                editSizePanel.getEditVM().selectPanel(editSizePanel.getEditVM().activePanel);
                FragmentEditSizeBinding fragmentEditSizeBinding = editSizePanel.binding;
                // Same deferred reset as case 7, here with action code 1.
                fragmentEditSizeBinding.contentView.postDelayed(new EditSizeDeferredAction(editSizePanel, playing, autoPlay, 1), 10L);
                return;
            }
        }
    }
}
