/*
 * Acts as an update listener on the controller's 0-to-1 animator. Mode 0 moves each holder's view
 * between its start and end transforms, while any other mode hands the progress to each registered
 * animation target.
 */
package com.prilaren.camcorder.helper.ui;

import android.animation.ValueAnimator;

import java.util.LinkedList;

public final class RotationAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;

    public final RotationController controller;

    public RotationAnimatorListener(RotationController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 0:
                // The animator is built with ofFloat, so the animated value is always a Float.
                final float factor = (Float) animation.getAnimatedValue();
                // This is the controller's live list, so changing it while a frame is applied
                // would break the loop.
                LinkedList<ViewRotationHolder> list = controller.rotationItems;
                for (ViewRotationHolder holder : list) {
                    ViewTransform startInfo = holder.startInfo;
                    // Holders that are missing either transform are skipped and left where they
                    // are.
                    if (startInfo == null) {
                        continue;
                    }
                    ViewTransform endInfo = holder.endInfo;
                    if (endInfo == null) {
                        continue;
                    }
                    // 旋转
                    float startAngle = startInfo.angle;
                    // Linear blend, e.g. start 0, end 90 and factor 0.5 give 45 degrees; unlike
                    // the target path, no interpolator is applied here.
                    holder.view.setRotation(
                            startAngle + factor * (endInfo.angle - startAngle)
                    );
                    // 位移
                    float startX = startInfo.translationX;
                    holder.view.setTranslationX(
                            startX + factor * (endInfo.translationX - startX)
                    );
                    float startY = startInfo.translationY;
                    holder.view.setTranslationY(
                            startY + factor * (endInfo.translationY - startY)
                    );

                }
                break;
            // Each target applies its own interpolator and then sets translation, alpha and
            // rotation on its view.
            default:
                float progress = (Float) animation.getAnimatedValue();
                for (ViewAnimationTarget target : controller.targets) {
                    target.applyProgress(progress);
                }
        }
    }
}
