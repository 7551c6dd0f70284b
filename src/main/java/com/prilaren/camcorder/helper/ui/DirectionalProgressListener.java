package com.prilaren.camcorder.helper.ui;

import android.animation.ValueAnimator;

/**
 * A rotation that keeps the side the views face: the controller's progress runs on from where it
 * stood to 1. mode tells which list of the controller the animation serves (0 the views, 1 the
 * held items).
 */
public final class DirectionalProgressListener implements ValueAnimator.AnimatorUpdateListener {

    public final float startProgress;

    public final int mode;

    public final RotationController controller;

    public DirectionalProgressListener(float startProgress, int mode, RotationController controller) {
        this.startProgress = startProgress;
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float factor = (Float) animation.getAnimatedValue();
        controller.progress = startProgress + (1f - startProgress) * factor;
    }
}
