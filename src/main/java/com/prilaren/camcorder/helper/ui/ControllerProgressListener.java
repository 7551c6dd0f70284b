package com.prilaren.camcorder.helper.ui;

import android.animation.ValueAnimator;

/**
 * A rotation that turns the views to another side: the controller's progress falls to 0 in the
 * first half and rises to 1 in the second, where the new angle is recorded as the last one. mode
 * tells which list of the controller the animation serves (0 the views, 1 the held items).
 */
public final class ControllerProgressListener implements ValueAnimator.AnimatorUpdateListener {

    public final RotationController controller;

    public final float startProgress;

    public final int angle;

    public final int mode;

    public ControllerProgressListener(RotationController controller, float startProgress, int angle, int mode) {
        this.controller = controller;
        this.startProgress = startProgress;
        this.angle = angle;
        this.mode = mode;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float factor = (Float) animation.getAnimatedValue();
        if (factor < 0.5f) {
            controller.progress = startProgress * (1f - 2f * factor);
        } else {
            controller.progress = 2f * factor - 1f;
            controller.lastAngle = angle;
        }
    }
}
