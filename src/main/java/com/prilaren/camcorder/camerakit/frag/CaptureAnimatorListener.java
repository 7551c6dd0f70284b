package com.prilaren.camcorder.camerakit.frag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Listener of the photo capture flash (the white mask over the preview). Kind 2 shows the mask
 * when the flash starts, kind 1 hides it when it ends, kind 0 hides it when it is cancelled.
 */
public final class CaptureAnimatorListener extends AnimatorListenerAdapter {
    public final ImageVideoCameraFragment fragment;
    public final int kind;

    public CaptureAnimatorListener(ImageVideoCameraFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (this.kind == 2 && !this.fragment.isActivityGone()) {
            this.fragment.ivMask.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.kind == 1 && !this.fragment.isActivityGone()) {
            this.fragment.ivMask.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        if (this.kind == 0 && !this.fragment.isActivityGone()) {
            this.fragment.ivMask.setVisibility(View.INVISIBLE);
        }
    }
}
