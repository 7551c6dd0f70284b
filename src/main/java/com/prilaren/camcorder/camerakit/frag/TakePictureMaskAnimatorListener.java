/*
 * Animator listener that shows or hides the fragment's mask view, with a case index fixed at
 * construction choosing which callback acts. Index 0 hides the mask on cancel, index 1 hides it on
 * end, and any other index shows it on start. Repeat callbacks do nothing for any index.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.animation.Animator;
import android.view.View;

public final class TakePictureMaskAnimatorListener implements Animator.AnimatorListener {
    /**
     * Every callback switches on this index, and each index acts in exactly one callback, so one
     * instance reacts to a single animator event.
     */
    public final int caseIndex;
    public final ImageVideoCameraFragment fragment;

    public TakePictureMaskAnimatorListener(ImageVideoCameraFragment imageVideoCameraFragment, int i) {
        this.caseIndex = i;
        this.fragment = imageVideoCameraFragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (this.caseIndex) {
            case 0:
                return;
            case 1:
                return;
            default:
                View view = this.fragment.ivMask;
                view.setVisibility(View.VISIBLE);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.caseIndex) {
            case 0:
                return;
            case 1:
                View view = this.fragment.ivMask;
                view.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        switch (this.caseIndex) {
            case 0:
                View view = this.fragment.ivMask;
                view.setVisibility(View.GONE);
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
