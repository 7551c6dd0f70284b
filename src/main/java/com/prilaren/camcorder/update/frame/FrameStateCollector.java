/*
 * Collects pro-unlock state from a flow and updates the old frame update dialog's purchase,
 * try-now and locked button groups to match the frame shown in its preview pager. For each emitted
 * P value it takes the FrameUpdateInfo at the pager's current page and looks up its camera and
 * frame from the managers. From these it decides which group is visible. It needs the dialog's
 * binding to be set and changes nothing when the current page has no entry.
 */
package com.prilaren.camcorder.update.frame;

import androidx.constraintlayout.widget.Group;

import com.prilaren.camcorder.camerakit.frame.manager.FrameManager;
import com.prilaren.camcorder.camerakit.manager.AnalogCameraUnlocks;
import com.prilaren.camcorder.camerakit.manager.CameraManager;
import com.prilaren.camcorder.databinding.DialogFrameUpdateBinding;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.model.frame.CameraFrame;
import com.prilaren.camcorder.model.pro.PKt;
import com.prilaren.camcorder.model.pro.P;
import com.prilaren.camcorder.model.update.frame.FrameUpdateInfo;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class FrameStateCollector implements FlowCollector {
    public final FrameUpdateDialogOld dialog;

    public FrameStateCollector(FrameUpdateDialogOld frameUpdateDialogOld) {
        this.dialog = frameUpdateDialogOld;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Each emission carries the latest pro-unlock state, and visibility is recomputed from
        // scratch every time, so a change in that state flips the groups with no other call.
        P proUnlocks = (P) obj;
        FrameUpdateDialogOld frameUpdateDialogOld = this.dialog;
        List<FrameUpdateInfo> list = frameUpdateDialogOld.getFrameUpdates();
        DialogFrameUpdateBinding dialogFrameUpdateBinding = frameUpdateDialogOld.binding;
        if (dialogFrameUpdateBinding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("r");
            throw null;
        }
        // getOrNull returns null when the pager index is outside the update list, for example when
        // the list is empty, and then no group changes.
        FrameUpdateInfo frameUpdateInfo = (FrameUpdateInfo) kotlin.collections.CollectionsKt.getOrNull(list, dialogFrameUpdateBinding.previewPager.getCurrentItem());
        if (frameUpdateInfo != null) {
            AnalogCamera analogCamera = CameraManager.INSTANCE.getCameraById(frameUpdateInfo.getCamera());
                        CameraFrame cameraFrame = FrameManager.INSTANCE.findFrameById(frameUpdateInfo.getId());
            if (cameraFrame == null) {
                // A frame id unknown to FrameManager falls back to the none frame, whose pro flag
                // then decides together with the camera's.
                cameraFrame = CameraFrame.Companion.getNoneFrame();
            }
            // Exactly one group is shown: purchase for pro content, locked for record-to-unlock cameras, otherwise try now
            boolean z2 = !PKt.isPro(proUnlocks) && (cameraFrame.getPro() || analogCamera.getPro());
            // Pro users never get the locked group, because z also requires the user not to be
            // pro. For example, a non-pro user on a free frame whose camera is record-to-unlock
            // and not yet unlocked gets the locked group, and once the camera is unlocked falls
            // through to try now.
            boolean z = !z2 && !PKt.isPro(proUnlocks) && !cameraFrame.getPro() && !analogCamera.getPro()
                    && analogCamera.getRecordToUnlock() && !AnalogCameraUnlocks.isUnlocked(analogCamera);
            boolean canTry = !z2 && !z;
            int visibility;
            DialogFrameUpdateBinding dialogFrameUpdateBinding2 = frameUpdateDialogOld.binding;
            if (dialogFrameUpdateBinding2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("r");
                throw null;
            }
            Group group = dialogFrameUpdateBinding2.purchaseGroup;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(group, "purchaseGroup");
            if (z2) {
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, so hidden groups keep their layout
                // space and the other groups do not move.
                visibility = 0;
            } else {
                visibility = 4;
            }
            group.setVisibility(visibility);
            int visibility2;
            DialogFrameUpdateBinding dialogFrameUpdateBinding3 = frameUpdateDialogOld.binding;
            if (dialogFrameUpdateBinding3 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("r");
                throw null;
            }
            Group group2 = dialogFrameUpdateBinding3.tryNowGroup;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(group2, "tryNowGroup");
            if (canTry) {
                visibility2 = 0;
            } else {
                visibility2 = 4;
            }
            group2.setVisibility(visibility2);
            int visibility3;
            DialogFrameUpdateBinding dialogFrameUpdateBinding4 = frameUpdateDialogOld.binding;
            if (dialogFrameUpdateBinding4 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("r");
                throw null;
            }
            Group group3 = dialogFrameUpdateBinding4.lockedGroup;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(group3, "lockedGroup");
            if (z) {
                visibility3 = 0;
            } else {
                visibility3 = 4;
            }
            group3.setVisibility(visibility3);
        }
        // Returning Unit reports that the emission finished without suspending.
        return kotlin.Unit.INSTANCE;
    }
}
