/*
 * Reacts to a frame being picked in the camera-edit panel. A pro frame picked by a non-pro user
 * only emits a sheet event carrying the frame id. Otherwise the frame's render config is checked
 * against the project ratio, and also against each clip's ratio when the grid is visible. A
 * mismatch with the project ratio stops the pick, while the other checks only show a toast. If the
 * frame's download state is FAIL, the download is restarted in a coroutine. In any other state the
 * frame is applied only when the CAMERA panel is active: the clips are snapshotted, grid clips are
 * rewritten, the edit is recorded for undo, analytics are logged and playback is started.
 */
package com.prilaren.camcorder.edit.fragment;

import androidx.lifecycle.LifecycleOwnerKt;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.camerakit.frame.manager.FrameManager;
import com.prilaren.camcorder.edit.vm.EditCameraVM;
import com.prilaren.camcorder.edit.vm.EditNavigationVM;
import com.prilaren.camcorder.edit.vm.EditTab;
import com.prilaren.camcorder.frame.FrameRenderConfigLoader;
import com.prilaren.camcorder.model.frame.CameraFrame;
import com.prilaren.camcorder.model.frame.CameraFrameRenderConfig;
import com.prilaren.camcorder.model.frame.FrameSupportRatioType;
import com.prilaren.camcorder.purchase.PurchaseManager3;
import com.prilaren.camcorder.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


import app.download.DownloadStatus;
import history.AttributeChangeCommand;
import history.CameraHistoryItem;
import com.prilaren.camcorder.edit.vm.CameraAttributeItem;
import kotlin.collections.CollectionsKt;
import kotlin.Pair;
import kotlinx.coroutines.BuildersKt;
import app.frame.FrameListener;

public final class EditCameraFrameListener implements FrameListener {
    public final EditCameraPanel panel;

    public EditCameraFrameListener(EditCameraPanel panel2) {
        this.panel = panel2;
    }

    @Override
    public final void onFrame(CameraFrame cameraFrame) {
        // A frame that needs pro is blocked only for non-pro users; pro users take the normal path
        // below.
        if (cameraFrame.getPro() && !PurchaseManager3.INSTANCE.isProUser()) {
            EditNavigationVM navigationVM = (EditNavigationVM) this.panel.navigationVM.getValue();
            String id = cameraFrame.getId();
            // The Pair holds null first and the frame id second. Nothing else is done for this
            // pick.
            navigationVM.sheetEvents.tryEmit(new Pair<>(null, id));
        } else {
            CameraFrameRenderConfig config = FrameRenderConfigLoader.getConfig(cameraFrame);
            // First marks that a toast was already shown, then that the frame may be applied
            boolean check = false;
            // If the frame rejects the project's ratio, only a toast is shown. check stays false,
            // so the frame is neither downloaded nor applied.
            if (!config.frameIsSupportRatio(this.panel.getEditVM().ratioFlow.getValue().getRatioValue())) {
                BaseFragment.showToast(this.panel, this.panel.getString(R.string.frame_only_support_vertical_ratio));
            } else {
                // With the grid visible, every clip's own ratio is also tested. Setting check to
                // true on the first mismatch records that a toast was shown, which suppresses the
                // generic restricted-ratio toast that follows.
                if (this.panel.getEditCameraVM().gridVisible.getValue()) {
                    Iterator iterator = ((List) this.panel.getEditVM().itemsState.getValue()).iterator();
                    while (iterator.hasNext()) {
                        CameraAttributeItem clip = (CameraAttributeItem) iterator.next();
                        if (!FrameRenderConfigLoader.getConfig(cameraFrame).frameIsSupportRatio(clip.ratio.getRatioValue())) {
                            BaseFragment.showToast(this.panel, this.panel.getString(R.string.frame_only_support_vertical_ratio_overall_situation));
                            check = true;
                            break;
                        }
                    }
                }
                // A frame whose supported ratio type is not ALL gets a reminder toast, unless the
                // per-clip toast already appeared. This keeps it to at most one toast per pick.
                if (config.getSupportRatioTypeEnum() != FrameSupportRatioType.ALL && !check) {
                    BaseFragment.showToast(this.panel, this.panel.getString(R.string.frame_only_support_vertical_ratio));
                }
                // From here check means "may apply". It is set whatever the clip loop found, so a
                // per-clip mismatch only warns and does not block.
                check = true;
            }
            if (check) {
                // The download state is refreshed before the switch reads it, so the branch chosen
                // reflects the frame's current status.
                FrameManager.INSTANCE.refreshDownloadState(cameraFrame);
                switch (cameraFrame.getDownloadState()) {
                    // The state is set to ING and the adapter is notified before the coroutine
                    // starts, so the list shows progress at once. The job runs in the panel's
                    // lifecycle scope and is cancelled when that lifecycle is destroyed.
                    case FAIL:
                        this.panel.selectedFrame = cameraFrame;
                        cameraFrame.setDownloadState(DownloadStatus.ING);
                        this.panel.frameAdapter.notifyDownloadStateChanged(cameraFrame);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.panel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CameraFrameAddCollector(cameraFrame, this.panel));
                        return;
                    // Any state other than FAIL applies the frame, but only while the CAMERA panel
                    // is active; on other panels the pick does nothing further.
                    default:
                        if (this.panel.getEditVM().activePanelState.getValue() == EditTab.CAMERA) {
                            // The "before" snapshot follows the same layout as in the click
                            // listener: parallel lists in clip order plus grid visibility, all
                            // captured before any change.
                            Iterable clips = (Iterable) this.panel.getEditVM().itemsState.getValue();
                            ArrayList cameras = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(clips, 10));
                            for (CameraAttributeItem clip : (Iterable<CameraAttributeItem>) clips) {
                                cameras.add(clip.cameraId);
                            }
                            Iterable clips1 = (Iterable) this.panel.getEditVM().itemsState.getValue();
                            ArrayList frames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(clips1, 10));
                            for (CameraAttributeItem clip : (Iterable<CameraAttributeItem>) clips1) {
                                frames.add(clip.frameId);
                            }
                            Iterable clips2 = (Iterable) this.panel.getEditVM().itemsState.getValue();
                            ArrayList flags = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(clips2, 10));
                            for (CameraAttributeItem clip : (Iterable<CameraAttributeItem>) clips2) {
                                flags.add(Boolean.valueOf(clip.enabled));
                            }
                            boolean gridVisible = this.panel.getEditCameraVM().gridVisible.getValue();
                            CameraHistoryItem before = new CameraHistoryItem(cameras, frames, flags, gridVisible);
                            EditCameraVM editCameraVM = this.panel.getEditCameraVM();
                            // The selected frame is updated only after "before" is captured.
                            editCameraVM.updateSelectedFrame(cameraFrame.getId());
                            // With the grid visible, every clip is rewritten to the panel's
                            // selected camera and to the selected frame. Because the frame is read
                            // after the update above, each clip gets the newly picked frame id.
                            if (this.panel.getEditCameraVM().gridVisible.getValue()) {
                                for (CameraAttributeItem clip : (Iterable<CameraAttributeItem>) this.panel.getEditVM().itemsState.getValue()) {
                                    clip.setCameraId(this.panel.getEditCameraVM().selectedCamera.getValue().getId());
                                    clip.setFrameId(this.panel.getEditCameraVM().selectedFrame.getValue().getId());
                                }
                            }
                            Iterable clips3 = (Iterable) this.panel.getEditVM().itemsState.getValue();
                            ArrayList cameras1 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(clips3, 10));
                            for (CameraAttributeItem clip : (Iterable<CameraAttributeItem>) clips3) {
                                cameras1.add(clip.cameraId);
                            }
                            Iterable clips4 = (Iterable) this.panel.getEditVM().itemsState.getValue();
                            ArrayList frames1 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(clips4, 10));
                            for (CameraAttributeItem clip : (Iterable<CameraAttributeItem>) clips4) {
                                frames1.add(clip.frameId);
                            }
                            Iterable clips5 = (Iterable) this.panel.getEditVM().itemsState.getValue();
                            ArrayList flags1 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(clips5, 10));
                            for (CameraAttributeItem clip : (Iterable<CameraAttributeItem>) clips5) {
                                flags1.add(Boolean.valueOf(clip.enabled));
                            }
                            boolean gridVisible1 = this.panel.getEditCameraVM().gridVisible.getValue();
                            CameraHistoryItem after = new CameraHistoryItem(cameras1, frames1, flags1, gridVisible1);
                            // The extra string resource is passed so undo and redo of this change
                            // can show a frame-specific message.
                            this.panel.undoRedoVM.getValue().recordEdit(new AttributeChangeCommand(before, after, R.string.edit_undo_redo_toast_frame));
                            // The analytics event name is the fixed prefix followed by the frame
                            // id.
                            com.bumptech.glide.Analytics.logEdit("编辑页_相机页_边框" + cameraFrame.getId());
                            // Playback is toggled only when it is paused, because toggling while
                            // playing would stop it.
                            if (!this.panel.getEditVM().playbackFlow.getValue()) {
                                this.panel.getEditVM().togglePlaying();
                                return;
                            }
                            return;
                        }
                        return;
                }
            }
        }
    }
}
