/*
 * Posted work for a PreviewPlayerView, with kind choosing the task: 0 asks the view to update its
 * layout, and any other value measures the container and stores its usable width, height and
 * aspect ratio on the view.
 */
package com.prilaren.camcorder.exoplayer.preview;

import com.prilaren.camcorder.databinding.ViewPreviewPlayerBinding;
import com.prilaren.utils.AppUtils;

public final class PreviewLayoutRunnable implements Runnable {

    public final int kind;
    public final PreviewPlayerView view;

    public PreviewLayoutRunnable(PreviewPlayerView view, int i) {
        this.kind = i;
        this.view = view;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        PreviewPlayerView view = this.view;
        switch (kind) {
            case 0:
                int i = PreviewPlayerView.defaultValue;
                i7.a_2.g(view, "this$0");
                // Kind 0 only triggers the view's own layout pass; the measured values below are
                // not touched here.
                view.updateLayout();
                return;
            default:
                int j = PreviewPlayerView.defaultValue;
                i7.a_2.g(view, "this$0");
                ViewPreviewPlayerBinding binding = view.getBinding();
                view.containerWidth = binding.container.getWidth();
                // The usable height is the container height minus twice the converted 60 and one
                // converted 100; if those converted to 180 and 300, a 2000 px container leaves
                // 2000 - 360 - 300 = 1340.
                int containerHeight = view.containerHeight = binding.container.getHeight() - AppUtils.toRoundedInt(60) * 2 - AppUtils.toRoundedInt(100);
                // Float division: a width of 1080 over 1340 gives about 0.806, and a usable height
                // of zero gives Infinity instead of throwing.
                view.aspectRatio = (((float) view.containerWidth) * 1.0f) / ((float) containerHeight);
                return;
        }
    }
}
