package com.prilaren.camcorder.update.frame;

import app.render.CurveUtils;

import com.prilaren.camcorder.databinding.DialogNewFrameUpdateBinding;

/**
 * Kind 0 starts preview playback at the selected frame. Any other kind re-applies the preview
 * pager transform.
 */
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
                CurveUtils curveUtils = FrameUpdateDialog.dimens;
                i7.a_2.g(this$0, "this$0");
                // The index comes from the view model's selectedIndex, not from the pager
                // position. A null value fails the Number cast.
                this$0.getPreviewAdapter().setPlayingIndex(((Number) this$0.getFrameViewModel().selectedIndex.getValue()).intValue());
                return;
            }
            default: {
                CurveUtils curveUtils2 = FrameUpdateDialog.dimens;
                i7.a_2.g(this$0, "this$0");
                DialogNewFrameUpdateBinding dialogNewFrameUpdateBinding = this$0.binding;
                if (dialogNewFrameUpdateBinding == null) {
                    i7.a_2.E("r");
                    throw null;
                }
                dialogNewFrameUpdateBinding.previewPager.requestTransform();
                return;
            }
        }
    }
}
