package com.prilaren.camcorder.project.frag;

import android.view.View;

import com.prilaren.camcorder.dialog.BaseDialog;
import com.prilaren.camcorder.dialog.ConfirmDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Cancel button of the delete confirmation. It closes the dialog, then passes four labels ending
 * in 否 to Analytics.logPreview, logFrame and logEffect: one plain label and one each with the
 * camera, frame and effect id.
 */
public final class ConfirmDeleteCancelListener implements View.OnClickListener {

    public final ConfirmDialog dialog;
    public final String cameraId;
    public final String frameId;
    public final String specialEffectId;


    public ConfirmDeleteCancelListener(ConfirmDialog confirmDialog, String cameraId, String frameId, String specialEffectId) {
        this.dialog = confirmDialog;
        this.cameraId = cameraId;
        this.frameId = frameId;
        this.specialEffectId = specialEffectId;
    }

    @Override
    public final void onClick(View it) {
        BaseDialog dialog = this.dialog;
        // These checks throw on a null captured value before the dialog is dismissed.
        Intrinsics.checkNotNullParameter(dialog, "$this_$receiver");
        String cameraId = this.cameraId;
        Intrinsics.checkNotNullParameter(cameraId, "$cameraId");
        String frameId = this.frameId;
        Intrinsics.checkNotNullParameter(frameId, "$frameId");
        String specialEffectId = this.specialEffectId;
        Intrinsics.checkNotNullParameter(specialEffectId, "$specialEffectId");
        dialog.dismiss();
        com.bumptech.glide.Analytics.logPreview("预览页_删除_否");
        com.bumptech.glide.Analytics.logPreview("预览页_删除_相机" + cameraId + "_否");
        com.bumptech.glide.Analytics.logFrame("预览页_删除_边框" + frameId + "_否");
        com.bumptech.glide.Analytics.logEffect("预览页_删除_效果" + specialEffectId + "_否");
    }
}
