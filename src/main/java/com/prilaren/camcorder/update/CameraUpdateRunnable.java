/*
 * Runs one of three dialog UI steps against a CameraUpdateDialog, chosen by the kind code given at
 * construction, so one Runnable type serves every step. Every branch reads the dialog's view
 * binding and throws if it is still null. The runnable must therefore only run while the dialog's
 * views exist.
 */
package com.prilaren.camcorder.update;

import com.prilaren.camcorder.databinding.DialogCameraUpdateBinding;

public final class CameraUpdateRunnable implements Runnable {
    /**
     * Kind 0 syncs the preview selection, kind 1 re-transforms the preview pager, and any other
     * value re-transforms the thumbnail pager.
     */
    public final int kind;
    public final CameraUpdateDialog dialog;

    public CameraUpdateRunnable(CameraUpdateDialog cameraUpdateDialog, int i) {
        this.kind = i;
        this.dialog = cameraUpdateDialog;
    }

    @Override
    public final void run() {
        CameraUpdateDialog this$0 = this.dialog;
        switch (this.kind) {
            case 0: {
                int i = CameraUpdateDialog.horizontalMargin;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                CameraUpdatePreviewAdapter previewAdapter = this$0.getPreviewAdapter();
                DialogCameraUpdateBinding dialogCameraUpdateBinding = this$0.binding;
                if (dialogCameraUpdateBinding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                int currentItem = dialogCameraUpdateBinding.previewPager.getCurrentItem();
                // Only a change of selection triggers a rebind; if the selected position already
                // matches the pager, nothing is redrawn. For example, with selected 2 and the
                // pager at 3, this sets 3 and rebinds item 3 with a payload, so the adapter can
                // update that item partially instead of fully rebinding it.
                if (previewAdapter.getSelectedPosition() != currentItem) {
                    previewAdapter.setSelectedPosition(currentItem);
                    previewAdapter.notifyItemChanged(currentItem, 101);
                    return;
                }
                return;
            }
            case 1: {
                int i2 = CameraUpdateDialog.horizontalMargin;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                DialogCameraUpdateBinding dialogCameraUpdateBinding2 = this$0.binding;
                if (dialogCameraUpdateBinding2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                // requestTransform makes ViewPager2 run its page transformer again over the
                // visible pages without a scroll.
                dialogCameraUpdateBinding2.previewPager.requestTransform();
                return;
            }
            default: {
                int i3 = CameraUpdateDialog.horizontalMargin;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                DialogCameraUpdateBinding dialogCameraUpdateBinding3 = this$0.binding;
                if (dialogCameraUpdateBinding3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                // Same refresh for the thumbnail pager, used for any kind other than 0 or 1.
                dialogCameraUpdateBinding3.thumbPager.requestTransform();
                return;
            }
        }
    }
}
