/*
 * Runnable for the newer frame update dialog with two kinds: kind 0 sets the preview adapter's
 * playing index, and any other kind reapplies the preview pager's page transformer.
 */
package com.prilaren.camcorder.update.frame;


import com.prilaren.camcorder.databinding.DialogNewFrameUpdateBinding;

public final class NewFrameUpdateRunnable implements Runnable {
    public final int kind;
    public final FrameUpdateDialog dialog;

    public NewFrameUpdateRunnable(FrameUpdateDialog frameUpdateDialog, int i) {
        this.kind = i;
        this.dialog = frameUpdateDialog;
    }

    @Override
    public final void run() {
        FrameUpdateDialog this$0 = this.dialog;
        switch (this.kind) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Unlike the old dialog, the index comes from the frame view model's current index
                // rather than the pager, so playback follows the view-model state. A null value
                // there throws a NullPointerException on intValue.
                this$0.getPreviewAdapter().setPlayingIndex(((Number) this$0.getFrameViewModel().getCurrentIndex().getValue()).intValue());
                return;
            }
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                DialogNewFrameUpdateBinding dialogNewFrameUpdateBinding = this$0.binding;
                // Only this branch reads the binding, and it throws if the binding is still null.
                if (dialogNewFrameUpdateBinding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
                dialogNewFrameUpdateBinding.previewPager.requestTransform();
                return;
            }
        }
    }
}
