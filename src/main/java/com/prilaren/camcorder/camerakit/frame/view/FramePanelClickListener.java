/*
 * A click listener that asks FramePanel to run startAnimation. The index given at construction
 * only picks one of two identical branches.
 */
package com.prilaren.camcorder.camerakit.frame.view;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class FramePanelClickListener implements View.OnClickListener {

    public final int index;
    public final FramePanel panel;

    public FramePanelClickListener(FramePanel framePanel, int i) {
        this.index = i;
        this.panel = framePanel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                int itemSize = FramePanel.ITEM_SIZE_DP;
                FramePanel framePanel = this.panel;
                Intrinsics.checkNotNullParameter(framePanel, "this$0");
                // Taps flagged by ClickGuard.isFastClick(500L) return before startAnimation, and
                // every other tap starts it.
                if (retrofit2.ClickGuard.INSTANCE.isFastClick(500L)) {
                    return;
                }
                framePanel.startAnimation();
                return;
            // This default branch repeats case 0 exactly, so every index behaves the same.
            default:
                int itemSize2 = FramePanel.ITEM_SIZE_DP;
                FramePanel framePanel2 = this.panel;
                Intrinsics.checkNotNullParameter(framePanel2, "this$0");
                if (retrofit2.ClickGuard.INSTANCE.isFastClick(500L)) {
                    return;
                }
                framePanel2.startAnimation();
                return;
        }
    }
}
