/*
 * Animator listener that shows or hides the ivMask view of an ImportPhotoCameraFragment at one
 * animation event. Kind 0 hides it on cancel, kind 1 hides it on end, and any other kind shows it
 * on start; each instance reacts to that one event and ignores the rest.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.animation.Animator;
import android.view.View;

public final class MaskAnimatorListener implements Animator.AnimatorListener {
    public final int kind;
    public final ImportPhotoCameraFragment fragment;

    public MaskAnimatorListener(ImportPhotoCameraFragment importPhotoCameraFragment, int i) {
        this.kind = i;
        this.fragment = importPhotoCameraFragment;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (kind) {
            case 0: {
                // GONE takes the mask out of layout, not just out of sight.
                fragment.binding.ivMask.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (kind) {
            case 1: {
                fragment.binding.ivMask.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (kind) {
            case 0:
            case 1:
                break;
            default: {
                fragment.binding.ivMask.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
