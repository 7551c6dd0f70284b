/*
 * Chains a second animation after another one ends. The target is reset to full alpha and animated
 * from 1 to 0 over 300 ms, and the stored end action is handed to a listener on that new animator.
 */
package app.animation;

import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class FadeOutListener extends AnimatorListenerAdapter {
    public final View target;
    public final float fromAlpha;
    public final float toAlpha;
    public final long duration;
    public final java.lang.Runnable endAction;

    public FadeOutListener(ConstraintLayout target, java.lang.Runnable endAction) {
        this.target = target;
        this.fromAlpha = 1.0F;
        this.toAlpha = 0.0F;
        this.duration = 300L;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        android.view.View view = this.target;
        // With a null target nothing is animated and the end action is never handed on.
        if (view != null) {
            // Clearing any view animation and forcing alpha to fromAlpha makes the new animator
            // start from a known value even if an earlier animation was cut short.
            view.clearAnimation();
            view.setAlpha(this.fromAlpha);
            android.animation.ValueAnimator va = android.animation.ValueAnimator.ofFloat(
                     this.fromAlpha, this.toAlpha);
            va.setStartDelay(0);
            va.addUpdateListener(
                     new com.prilaren.album.util.ViewAlphaAnimListener(view, 1));
            va.addListener(
                     new com.prilaren.camcorder.camerakit.frag.RunnableAnimatorListener(1, this.endAction));
            va.setDuration(this.duration);
            va.start();
        }
    }
}
