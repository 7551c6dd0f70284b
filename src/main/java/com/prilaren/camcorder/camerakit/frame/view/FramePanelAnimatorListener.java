/*
 * Reacts to the end of FramePanel's animations by toggling the panel's background view: index 0
 * hides bgView and any other index shows it again. The start, repeat and cancel callbacks only
 * null-check the animator. Android's Animator calls onAnimationEnd after onAnimationCancel too, so
 * a cancelled animation still toggles the background.
 */
package com.prilaren.camcorder.camerakit.frame.view;

import android.animation.Animator;
import android.view.View;

import com.prilaren.camcorder.databinding.PanelFrameBinding;

import kotlin.jvm.internal.Intrinsics;

public final class FramePanelAnimatorListener implements Animator.AnimatorListener {
    /**
     * A value of 0 selects the hiding listener, and any other value selects the showing one.
     */
    public final int index;
    public final FramePanel panel;

    public FramePanelAnimatorListener(FramePanel framePanel, int i) {
        this.index = i;
        this.panel = framePanel;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Both branches are the same. Cancel does nothing beyond the null check, and the
        // visibility change is left to onAnimationEnd.
        switch (this.index) {
            case 0:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            default:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int i = this.index;
        FramePanel framePanel = this.panel;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(animator, "animator");
                PanelFrameBinding panelFrameBinding = framePanel.binding;
                // binding must be set before the animation ends. When it is null, the call throws
                // instead of skipping the visibility change.
                if (panelFrameBinding != null) {
                    View bgView = panelFrameBinding.bgView;
                    Intrinsics.checkNotNullExpressionValue(bgView, "bgView");
                    // INVISIBLE hides the view but keeps its layout space, unlike
                    // GONE.
                    bgView.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
            // Any index other than 0 restores VISIBLE, undoing the hide above, and the same
            // null-binding rule applies.
            default:
                Intrinsics.checkNotNullParameter(animator, "animator");
                PanelFrameBinding panelFrameBinding2 = framePanel.binding;
                if (panelFrameBinding2 != null) {
                    View bgView2 = panelFrameBinding2.bgView;
                    Intrinsics.checkNotNullExpressionValue(bgView2, "bgView");
                    bgView2.setVisibility(View.VISIBLE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("r");
                    throw null;
                }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        // Repeat and start, like cancel, have no effect beyond the null check.
        switch (this.index) {
            case 0:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            default:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.index) {
            case 0:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
            default:
                Intrinsics.checkNotNullParameter(animator, "animator");
                return;
        }
    }
}
