package com.prilaren.camcorder.camerakit.frag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener of the camera screen's panel fades: startRun runs when the fade starts, endRun when it
 * ends, unless the fragment's activity is gone by then. Kind 0 is a fade-out, 1 a fade-in.
 */
public final class AnimationListener extends AnimatorListenerAdapter {
    public final CommonCameraFragment fragment;
    public final Runnable startRun;
    public final Runnable endRun;
    public final int kind;

    public AnimationListener(CommonCameraFragment fragment, Runnable startRun, Runnable endRun, int kind) {
        this.fragment = fragment;
        this.startRun = startRun;
        this.endRun = endRun;
        this.kind = kind;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (this.startRun != null) {
            this.startRun.run();
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.endRun != null && !this.fragment.isActivityGone()) {
            this.endRun.run();
        }
    }
}
