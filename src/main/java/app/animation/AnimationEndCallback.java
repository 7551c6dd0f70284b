/*
 * Runs a caller's action once a ValueAnimator started by ViewFadeController ends, and gives back
 * the controller's single-animator slot only when that animator still holds it.
 */
package app.animation;

import android.animation.AnimatorListenerAdapter;

import java.util.Objects;

public final class AnimationEndCallback extends AnimatorListenerAdapter {
    public final int mode;
    public final android.animation.ValueAnimator animator;
    public final ViewFadeController controller;
    public final java.lang.Runnable endAction;

    public AnimationEndCallback(android.animation.ValueAnimator animator,
                                ViewFadeController fadeController, java.lang.Runnable runnable, int mode) {
        this.mode = mode;
        this.animator = animator;
        this.controller = fadeController;
        this.endAction = runnable;
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        // Detaching every listener first keeps this callback from firing again if end() is later
        // called on the same animator.
        animator.removeAllListeners();
        if (Objects.equals(
                 controller.currentAnimator,
                 animator)) {
            controller.currentAnimator = null;
        }
        endAction.run();
    }
}
