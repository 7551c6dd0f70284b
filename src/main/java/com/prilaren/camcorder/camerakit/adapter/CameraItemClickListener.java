/*
 * Handles a tap on one camera item of a CameraAdapter and routes it by the adapter listener's
 * type: type 0 drives a CameraPanel, any other type drives an EditCameraPanel. Each branch runs a
 * fixed chain of gates (record-to-unlock, first-use demo or preview flags, pro and trial status)
 * and stops at the first one that applies. Only when every gate passes does it refresh the
 * camera's download state through CameraManager. It then either starts a download coroutine on the
 * panel's lifecycle scope or selects the camera. Per-camera flags kept in PopDataPrefs, keyed by
 * camera id, carry the first-use state between taps.
 */
package com.prilaren.camcorder.camerakit.adapter;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import analytics.AnalyticsEvent;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.bumptech.glide.Analytics;
import com.prilaren.camcorder.camerakit.manager.AnalogCameraUnlocks;
import com.prilaren.camcorder.camerakit.manager.CameraManager;
import com.prilaren.camcorder.camerakit.manager.TrailManager;
import com.prilaren.camcorder.camerakit.manager.TrialManager;
import com.prilaren.camcorder.camerakit.view.AdapterListener;
import com.prilaren.camcorder.camerakit.view.CameraDownloadSuspendLambda;
import com.prilaren.camcorder.camerakit.view.CameraPanel;
import com.prilaren.camcorder.camerakit.view.CameraPanelDirections.ActionCameraPanelToCameraDetailFragment;
import com.prilaren.camcorder.camerakit.view.CameraPanelDirections.ActionCameraPanelToRecordToUnlockFragment;
import com.prilaren.camcorder.camerakit.vm.CameraVM;
import com.prilaren.camcorder.data.PopDataPrefs;
import com.prilaren.camcorder.edit.fragment.CameraUpdateSuspendLambda;
import com.prilaren.camcorder.edit.fragment.EditCameraPanel;
import com.prilaren.camcorder.edit.vm.EditNavigationVM;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.purchase.PurchaseManager3;
import com.prilaren.camcorder.util.ktx.NavControllerUtils;

import app.download.DownloadStatus;


/**
 * One instance is bound to one camera; the adapter supplies the current selection and the listener
 * whose fragment is acted on.
 */
public final class CameraItemClickListener implements View.OnClickListener {

    public final CameraAdapter adapter;
    public final AnalogCamera camera;

    /**
     * The position argument is accepted but not stored.
     */
    public CameraItemClickListener(CameraAdapter adapter, AnalogCamera camera, final int position) {
        this.adapter = adapter;
        this.camera = camera;
    }

    @Override
    public final void onClick(View view) {
        if (retrofit2.ClickGuard.INSTANCE.isFastClick(300L)) return;
        // Tapping the camera that is already selected does nothing, so a finished download is not
        // restarted and the selection is not re-applied.
        if (CameraAdapter.isSelected(adapter, camera)) return;
        // With no item listener set, the tap is ignored after the guards above.
        Object listener = adapter.itemListener;
        if (listener != null) {
            AdapterListener adapterListener = (AdapterListener) listener;
            AnalogCamera camera = this.camera;
            // The type decides which fragment class the stored fragment is cast to, so a wrong
            // type would fail with a ClassCastException.
            switch (adapterListener.type) {
                case 0: {
                    // The event name is a fixed prefix followed by the camera id, one event per
                    // camera.
                    String event = "\u76f8\u673a_" + camera.getId();
                    Analytics.logEvent(new AnalyticsEvent(event, "cam_frame", "oldreel_android_cn", "1.0"));
                    // Cameras that must be unlocked by recording open the unlock page first
                    if (camera.getRecordToUnlock() && !AnalogCameraUnlocks.isUnlocked(camera)) {
                        CameraPanel cameraPanel = (CameraPanel) adapterListener.fragment;
                        NavController controller = FragmentKt.findNavController(cameraPanel);
                        String id = camera.getId();
                        NavControllerUtils.safeNavigate(controller,
                                new ActionCameraPanelToRecordToUnlockFragment(id));
                        Analytics.logReward("\u6fc0\u52b1\u5f39\u7a97\u4e0a\u9501_" + camera.getId() + "_\u62c9\u8d77");
                        break;
                    }

                    boolean hasGotoDemo = PopDataPrefs.INSTANCE.hasGotoDemo(camera.getId());
                    // On the main panel, the demo is shown and the tap ends here; this branch does
                    // not write the demo flag itself.
                    if (!hasGotoDemo) {
                        CameraPanel cameraPanel = (CameraPanel) adapterListener.fragment;
                        cameraPanel.showCameraDemo(camera);
                        break;
                    }

                    // Pro cameras without a remaining trial go to the detail page
                    if (camera.getPro() && !PurchaseManager3.INSTANCE.isProUser()) {
                        // A pro camera falls through to download or select only if a trial exists
                        // and still has uses left; for example, a trial with 0 uses left opens the
                        // detail page, while one with 2 left continues.
                        if (!TrialManager.hasTrial(camera.getId()) || TrailManager.remainingTimes(camera.getId()) <= 0) {
                            CameraPanel cameraPanel = (CameraPanel) adapterListener.fragment;
                            NavController controller = FragmentKt.findNavController(cameraPanel);
                            String id = camera.getId();
                            NavControllerUtils.safeNavigate(controller,
                                    new ActionCameraPanelToCameraDetailFragment(id));
                            break;
                        }
                    }

                    // The state is refreshed before it is read, so the FAIL and SUCCESS checks
                    // below see the current value.
                    CameraManager.INSTANCE.updateDownloadState(camera);
                    if (camera.getDownloadState() == DownloadStatus.FAIL) {
                        CameraPanel cameraPanel = (CameraPanel) adapterListener.fragment;
                        cameraPanel.setAnalogCamera(camera);
                        // The camera is switched to ING and the item is redrawn with payload 1
                        // before the coroutine starts, so the list shows progress at once.
                        camera.setDownloadState(DownloadStatus.ING);
                        cameraPanel.cameraAdapter.notifyCameraChanged(camera, 1);
                        // The download runs on the fragment's lifecycle scope and is cancelled
                        // when that lifecycle ends.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(cameraPanel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                new CameraDownloadSuspendLambda(camera, cameraPanel, true, null));
                        break;
                    }
                    // Any state other than FAIL or SUCCESS, such as a download already in
                    // progress, falls through with no action.
                    if (camera.getDownloadState() == DownloadStatus.SUCCESS) {
                        CameraPanel cameraPanel = (CameraPanel) adapterListener.fragment;
                        CameraVM vm = cameraPanel.getCameraVM();
                        vm.selectCamera(camera.getId());
                        PopDataPrefs.INSTANCE.markCameraUsed(camera.getId());
                    }
                    break;
                }
                default: {
                    // The edit panel does not navigate itself; it emits the camera id on
                    // recordUnlockEvents, and tryEmit's result is not checked.
                    if (camera.getRecordToUnlock() && !AnalogCameraUnlocks.isUnlocked(camera)) {
                        EditCameraPanel editCameraPanel = (EditCameraPanel) adapterListener.fragment;
                        Analytics.logReward("\u6fc0\u52b1\u5f39\u7a97\u4e0a\u9501_" + camera.getId() + "_\u62c9\u8d77");
                        EditNavigationVM navigationVM = (EditNavigationVM) editCameraPanel.navigationVM.getValue();
                        String id = camera.getId();
                        navigationVM.recordUnlockEvents.tryEmit(id);
                        break;
                    }

                    // The edit panel marks both first-use flags instead of showing a demo; each
                    // key is a prefix plus the id, for example "has_goto_demo" plus "c1" gives
                    // "has_goto_democ1".
                    boolean hasPlayedPreview = PopDataPrefs.INSTANCE.hasPlayedCameraPreview(camera.getId());
                    if (!hasPlayedPreview) {
                        PopDataPrefs.INSTANCE.putBoolean("has_play_camera_preview".concat(camera.getId()), true);
                    }
                    if (!PopDataPrefs.INSTANCE.hasGotoDemo(camera.getId())) {
                        PopDataPrefs.INSTANCE.putBoolean("has_goto_demo".concat(camera.getId()), true);
                    }

                    EditCameraPanel editCameraPanel = (EditCameraPanel) adapterListener.fragment;
                    editCameraPanel.cameraAdapter.notifyCameraChanged(camera, 1);
                    boolean invoke = false;
                    // Unlike the main panel, only the existence of a trial is checked here, and
                    // the remaining use count is not consulted.
                    if (camera.getPro() && !PurchaseManager3.INSTANCE.isProUser()) {
                        invoke = !TrialManager.hasTrial(camera.getId());
                    }
                    if (invoke) {
                        EditNavigationVM navigationVM = (EditNavigationVM) editCameraPanel.navigationVM.getValue();
                        String id = camera.getId();
                        // A pro camera without a trial for a non-pro user is handed to the page
                        // event stream as its id.
                        navigationVM.pageEvents.tryEmit(id);
                    } else {
                        CameraManager.INSTANCE.updateDownloadState(camera);
                        if (camera.getDownloadState() == DownloadStatus.FAIL) {
                            editCameraPanel.selectedCamera = camera;
                            camera.setDownloadState(DownloadStatus.ING);
                            editCameraPanel.cameraAdapter.notifyCameraChanged(camera, 1);
                            // Same sequence as the main panel: store the selection, set ING and
                            // redraw before the coroutine starts.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(editCameraPanel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CameraUpdateSuspendLambda(camera, editCameraPanel));
                        } else {
                            if (camera.getDownloadState() == DownloadStatus.SUCCESS) {
                                editCameraPanel.selectedCamera = camera;
                                // A downloaded camera becomes the panel's selection and is applied
                                // through applyCameraToAll.
                                EditCameraPanel.applyCameraToAll(editCameraPanel, camera);
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }
}
