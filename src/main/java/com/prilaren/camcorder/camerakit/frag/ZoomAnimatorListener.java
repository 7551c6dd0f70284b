/*
 * Keeps the zoom value consistent when a preview zoom animation is cut short. On a cancel soon
 * after start, it computes the zoom reached so far, stores it on the fragment and shows it.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.animation.Animator;
import android.animation.ValueAnimator;

public final class ZoomAnimatorListener implements Animator.AnimatorListener {
    public final ValueAnimator animator;
    public final CommonCameraFragment fragment;
    public final float startValue;
    public final float endValue;

    public ZoomAnimatorListener(ValueAnimator valueAnimator, CommonCameraFragment commonCameraFragment, float startValue, float endValue) {
        this.animator = valueAnimator;
        this.fragment = commonCameraFragment;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public final void onAnimationCancel(Animator animator2) {
        long currentTimeMillis = System.currentTimeMillis();
        double d = (double) (currentTimeMillis - this.fragment.startTimeMillis);
        ValueAnimator valueAnimator = this.animator;
        // When cancelled early, apply the value reached so far
        if (d < ((double) valueAnimator.getDuration()) * 0.1d) {
            // For example, with a duration of 300 ms and a cancel 20 ms in, 20 < 30 passes and the
            // fraction 20/300 ≈ 0.067 goes through the animator's interpolator; at 50 ms the check
            // fails and nothing changes. A zero duration fails the check for any non-negative
            // elapsed time, so this division is not reached.
            float interpolation = valueAnimator.getInterpolator().getInterpolation(((float) (currentTimeMillis - this.fragment.startTimeMillis)) / ((float) valueAnimator.getDuration()));
            CommonCameraFragment commonCameraFragment = this.fragment;
            float f = this.startValue;
            // The blended value is written to fragment.previewScale and passed to updateZoomText
            // in one step.
            commonCameraFragment.updateZoomText(commonCameraFragment.previewScale = android.support.v4.media.ExpressionHelpers.interpolate(this.endValue, f, interpolation, f));
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator2) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator2) {
    }

    @Override
    public final void onAnimationStart(Animator animator2) {
    }
}
