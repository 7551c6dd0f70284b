/*
 * Animator listener that runs a runnable when the animation ends, which Android also signals after
 * a cancel.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RunnableAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Mode 0 runs the runnable without a null check, so it needs a non-null runnable; other modes
     * accept null.
     */
    public final int mode;
    public final Runnable runnable;

    public RunnableAnimatorListener(int i, Runnable runnable) {
        this.mode = i;
        this.runnable = runnable;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int i = this.mode;
        Runnable runnable = this.runnable;
        switch (i) {
            case 0:
                super.onAnimationEnd(animator);
                runnable.run();
                return;
            default:
                super.onAnimationEnd(animator);
                Runnable runnable2 = runnable;
                if (runnable2 != null) {
                    runnable2.run();
                    return;
                }
                return;
        }
    }
}
