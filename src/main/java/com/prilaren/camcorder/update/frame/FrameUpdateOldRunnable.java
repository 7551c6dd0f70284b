/*
 * Runnable used by the old frame update dialog for one of two UI steps, picked by the kind code.
 * Kind 0 sets the preview adapter's playing index to the page the pager shows, and any other kind
 * reapplies the pager's page transformer. Both branches read the dialog's binding and throw if it
 * is not yet set, so they must run while the dialog's views exist.
 */
package com.prilaren.camcorder.update.frame;


import com.prilaren.camcorder.databinding.DialogFrameUpdateBinding;

public final class FrameUpdateOldRunnable implements Runnable {
    public final int kind;
    public final FrameUpdateDialogOld dialog;

    public FrameUpdateOldRunnable(FrameUpdateDialogOld frameUpdateDialogOld, int i) {
        this.kind = i;
        this.dialog = frameUpdateDialogOld;
    }

    @Override
    public final void run() {
        FrameUpdateDialogOld this$0 = this.dialog;
        switch (this.kind) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                FrameUpdatePreviewAdapter previewAdapter = this$0.getPreviewAdapter();
                DialogFrameUpdateBinding dialogFrameUpdateBinding = this$0.binding;
                if (dialogFrameUpdateBinding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                // Uses the pager's current item, so the adapter plays whichever page the pager
                // reports at the moment this runs.
                previewAdapter.setPlayingIndex(dialogFrameUpdateBinding.previewPager.getCurrentItem());
                return;
            }
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                DialogFrameUpdateBinding dialogFrameUpdateBinding2 = this$0.binding;
                if (dialogFrameUpdateBinding2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                // Reruns the page transformer so pages get their offset and scale without waiting
                // for a scroll.
                dialogFrameUpdateBinding2.previewPager.requestTransform();
                return;
            }
        }
    }
}
