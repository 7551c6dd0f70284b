/*
 * Animator listener for the import photo screen. It runs one optional runnable when the animation
 * starts and another when it ends, each only while the fragment's activity is still present and
 * the runnable is not null. Both mode values take the same paths, and cancel and repeat do
 * nothing.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.animation.Animator;

public final class ImportAnimatorListener implements Animator.AnimatorListener {
    /**
     * Switched on in each callback, but every branch behaves the same.
     */
    public final int mode;
    public final ImportPhotoCameraFragment fragment;
    /**
     * May be null, and is checked before each run.
     */
    public final Runnable startRunnable;
    public final Runnable endRunnable;

    public ImportAnimatorListener(ImportPhotoCameraFragment importPhotoCameraFragment, Runnable runnable, Runnable runnable2, int i) {
        this.mode = i;
        this.fragment = importPhotoCameraFragment;
        this.startRunnable = runnable;
        this.endRunnable = runnable2;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Android calls onAnimationEnd after onAnimationCancel as well, so a cancelled animation
        // still runs endRunnable.
        int i = this.mode;
        Runnable runnable = this.endRunnable;
        ImportPhotoCameraFragment importPhotoCameraFragment = this.fragment;
        switch (i) {
            case 0:
                // The activity check comes first, and a null runnable is skipped without error.
                if (!importPhotoCameraFragment.isActivityGone() && runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            default:
                if (!importPhotoCameraFragment.isActivityGone() && runnable != null) {
                    runnable.run();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        int i = this.mode;
        Runnable runnable = this.startRunnable;
        ImportPhotoCameraFragment importPhotoCameraFragment = this.fragment;
        switch (i) {
            case 0:
                // Start uses the same guards as end, applied to startRunnable.
                if (!importPhotoCameraFragment.isActivityGone() && runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            default:
                if (!importPhotoCameraFragment.isActivityGone() && runnable != null) {
                    runnable.run();
                    return;
                }
                return;
        }
    }
}
