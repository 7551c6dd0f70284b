/*
 * Receives values from the camera screen's flows and acts on them in the host activity, with kind
 * choosing which flow this instance serves and how each emitted value is cast. Camera switches,
 * permission requests, menu taps, camera lists, slide-camera mode changes and skin changes each
 * get a branch, and several branches end by resetting the camera view model or calling
 * refreshCamera on the activity. The last camera and skin choices are written to AppDataPrefs, so
 * they outlive the activity.
 */
package com.prilaren.camcorder.activity.camera;

import androidx.navigation.NavController;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.camerakit.frag.CameraFragment;
import com.prilaren.camcorder.camerakit.frag.ImportPhotoCameraFragment;
import com.prilaren.camcorder.camerakit.manager.CameraManager;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.model.camera.CameraDefaultModeNew;
import com.prilaren.camcorder.model.camera.SlideCamera;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import app.permission.PermissionRequest;
import kotlin.Unit;

/**
 * CameraActivity 中各个 Flow 的收集者，按 kind 分支处理
 */
public final class CameraFlowCollector implements FlowCollector {

    /**
     * Selects the branch in emit: 0 to 4 are the named cases, and any other value is treated as a
     * skin change whose emitted value must be a String.
     */
    public final int kind;
    public final CameraActivity activity;

    public CameraFlowCollector(CameraActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Handles one value without suspending: the continuation is never used and every branch
     * returns Unit.INSTANCE. A value of the wrong type for this kind fails with
     * ClassCastException.
     */
    @Override
    public final Object emit(Object e, Continuation c) {
        CameraActivity cameraActivity = this.activity;
        switch (kind) {
            case 0:
                // 监听切换的相机
                AnalogCamera it = (AnalogCamera) e;
                CameraActivity host = activity;
                // The stored last camera id is read before it is overwritten below, so this tests
                // both the camera being left and the one chosen; a match on either resets and
                // rebuilds.
                if (host.getCameraViewModel().getResetCameraIds().contains(AppDataPrefs.INSTANCE.getLastCameraId())
                        || host.getCameraViewModel().getResetCameraIds().contains(it.getId())) {
                    host.getCameraViewModel().reset();
                    host.refreshCamera();
                }

                CameraManager.getCameraById(AppDataPrefs.INSTANCE.getLastCameraId());
                AppDataPrefs.INSTANCE.putString("last_camera", it.getId());
                return Unit.INSTANCE;

            case 1:
                cameraActivity.handlePermissionRequest((PermissionRequest) e);
                return Unit.INSTANCE;

            case 2:
                // Only true opens the menu and false is ignored; a null value would fail on
                // unboxing.
                if ((Boolean) e) {
                    // 打点：首页点击相机菜单
                    com.bumptech.glide.Analytics.logHome("首页_点击相机菜单");
                    NavController navController = cameraActivity.getNavController();
                    if (navController != null) {
                        try {
                            navController.navigate(R.id.action_emptyFragment_to_cameraPanel);
                        } catch (Exception e1) {
                            // 导航失败时忽略
                        }
                    }
                }

                return Unit.INSTANCE;

            case 3:
                // 选中列表中的第一个相机
                List<? extends AnalogCamera> it3 = (List<AnalogCamera>) e;
                // An empty list leaves the current selection unchanged.
                if (!it3.isEmpty()) {
                    AnalogCamera camera = (AnalogCamera) it3.get(0);
                    cameraActivity.selectCamera(camera.getId());
                }

                return Unit.INSTANCE;

            case 4:
                // slide 相机的拍摄模式变化时按需重建
                CameraDefaultModeNew it4 = (CameraDefaultModeNew) e;
                // instanceof is false for a null current camera, so having no camera or a
                // non-slide camera skips this whole branch.
                if (activity.getCameraViewModel().currentCamera.getValue() instanceof SlideCamera) {
                    Integer value = it4.getModeMap().get(activity.getCameraViewModel().currentCamera.getValue().getId());
                    // A camera id missing from the mode map counts as 0, which is video mode; for
                    // example, an empty map while a non-import fragment is showing triggers the
                    // rebuild below.
                    boolean isVideoMode = (value != null ? value : 0) == 0;
                    CameraFragment cameraFragment = cameraActivity.cameraFragment;
                    boolean isImportPhotoFrag = cameraFragment instanceof ImportPhotoCameraFragment;

                    // 图片模式打点
                    if (!isVideoMode) {
                        com.bumptech.glide.Analytics.logSlide("slide_图片模式");
                    }

                    // Rebuild only on a mismatch: video mode needs ImportPhotoCameraFragment, photo
                    // mode a non-import fragment (see refreshCamera). The status is set before reset and
                    // refresh.
                    if (isVideoMode) {
                        if (!isImportPhotoFrag) {
                            cameraActivity.recordStateLazy.getValue().setStatus(1003);
                            cameraActivity.getCameraViewModel().reset();
                            cameraActivity.refreshCamera();
                        }
                    } else {
                        if (isImportPhotoFrag) {
                            cameraActivity.recordStateLazy.getValue().setStatus(1003);
                            cameraActivity.getCameraViewModel().reset();
                            cameraActivity.refreshCamera();
                        }
                    }
                }

                return Unit.INSTANCE;

            default:
                // 切换皮肤时储存新的皮肤 ID，然后刷新相机
                AppDataPrefs.INSTANCE.putString("last_skin", (String) e);
                cameraActivity.refreshCamera();
                return Unit.INSTANCE;
        }
    }
}
