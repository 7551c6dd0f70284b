package com.prilaren.camcorder.update.frame;

import androidx.constraintlayout.widget.Group;

import com.prilaren.camcorder.camerakit.frame.manager.FrameManager;
import com.prilaren.camcorder.camerakit.manager.AnalogCameraUnlocks;
import com.prilaren.camcorder.camerakit.manager.CameraSortManager;
import com.prilaren.camcorder.databinding.DialogFrameUpdateBinding;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.model.frame.CameraFrame;
import com.prilaren.camcorder.model.pro.ProStatusKt;
import com.prilaren.camcorder.model.pro.ProUnlocks;
import com.prilaren.camcorder.model.update.frame.FrameUpdateInfo;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects pro-unlock state and sets which button group the old frame update dialog shows for the
 * page currently in view. It is re-run on every emitted state.
 */
public final class FrameStateCollector implements FlowCollector {
    public final FrameUpdateDialogOld dialog;

    public FrameStateCollector(FrameUpdateDialogOld frameUpdateDialogOld) {
        this.dialog = frameUpdateDialogOld;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        ProUnlocks proUnlocks = (ProUnlocks) obj;
        FrameUpdateDialogOld frameUpdateDialogOld = this.dialog;
        List<FrameUpdateInfo> list = frameUpdateDialogOld.frameUpdates;
        DialogFrameUpdateBinding dialogFrameUpdateBinding = frameUpdateDialogOld.binding;
        if (dialogFrameUpdateBinding == null) {
            i7.a_2.E("r");
            throw null;
        }
        FrameUpdateInfo frameUpdateInfo = (FrameUpdateInfo) kotlin.collections.d0_2.s0(dialogFrameUpdateBinding.previewPager.getCurrentItem(), list);
        // When nothing is found for the current page, all three groups keep their previous
        // visibility.
        if (frameUpdateInfo != null) {
            CameraSortManager cameraSortManager = CameraSortManager.INSTANCE;
            // The camera is used below without a null check, so every frame update's camera id
            // must resolve.
            AnalogCamera analogCamera = CameraSortManager.getCameraById(frameUpdateInfo.getCamera());
            FrameManager frameManager = FrameManager.instance;
            CameraFrame cameraFrame = FrameManager.findFrameById(frameUpdateInfo.getId());
            // Falls back to the none frame, so a frame id unknown to FrameManager still yields a
            // frame to read.
            if (cameraFrame == null) {
                cameraFrame = CameraFrame.Companion.getNoneFrame();
            }
            // Exactly one group is shown: purchase for pro content, locked for record-to-unlock cameras, otherwise try now
            boolean z2 = !ProStatusKt.isPro(proUnlocks) && (cameraFrame.getPro() || analogCamera.getPro());
            // Locked needs both the user and the content to be non-pro, so it can only be true
            // when purchase is false. It also needs the camera to be record-to-unlock and not yet
            // unlocked.
            boolean z = !z2 && !ProStatusKt.isPro(proUnlocks) && !cameraFrame.getPro() && !analogCamera.getPro()
                    && analogCamera.getRecordToUnlock() && !AnalogCameraUnlocks.isUnlocked(analogCamera);
            // Try now is the remaining case, so exactly one of the three flags is true.
            boolean canTry = !z2 && !z;
            int visibility;
            DialogFrameUpdateBinding dialogFrameUpdateBinding2 = frameUpdateDialogOld.binding;
            if (dialogFrameUpdateBinding2 == null) {
                i7.a_2.E("r");
                throw null;
            }
            Group group = dialogFrameUpdateBinding2.purchaseGroup;
            i7.a_2.f(group, "purchaseGroup");
            if (z2) {
                // Hidden groups use INVISIBLE (4) rather than GONE, so they keep their layout
                // space and the visible buttons stay in place across states.
                visibility = 0;
            } else {
                visibility = 4;
            }
            group.setVisibility(visibility);
            int visibility2;
            DialogFrameUpdateBinding dialogFrameUpdateBinding3 = frameUpdateDialogOld.binding;
            if (dialogFrameUpdateBinding3 == null) {
                i7.a_2.E("r");
                throw null;
            }
            Group group2 = dialogFrameUpdateBinding3.tryNowGroup;
            i7.a_2.f(group2, "tryNowGroup");
            if (canTry) {
                visibility2 = 0;
            } else {
                visibility2 = 4;
            }
            group2.setVisibility(visibility2);
            int visibility3;
            DialogFrameUpdateBinding dialogFrameUpdateBinding4 = frameUpdateDialogOld.binding;
            if (dialogFrameUpdateBinding4 == null) {
                i7.a_2.E("r");
                throw null;
            }
            Group group3 = dialogFrameUpdateBinding4.lockedGroup;
            i7.a_2.f(group3, "lockedGroup");
            if (z) {
                visibility3 = 0;
            } else {
                visibility3 = 4;
            }
            group3.setVisibility(visibility3);
        }
        return g7.z_2.a;
    }
}
