/*
 * Restores a splice picture's vertical position when its animation is cancelled: it jumps the
 * picture to baseY plus extraY and copies that translation into the picture's yOffset. The start,
 * end and repeat callbacks only check their argument, so an animation that finishes leaves yOffset
 * as it was.
 */
package com.prilaren.camcorder.project.splice;

import android.animation.Animator;

import kotlin.jvm.internal.Intrinsics;

public final class SplicePictureAnimatorListener implements Animator.AnimatorListener {

    public final SplicePicture picture;

    public final float baseY;

    public final int extraY;

    public SplicePictureAnimatorListener(SplicePicture picture, float baseY, int extraY) {
        this.picture = picture;
        this.baseY = baseY;
        this.extraY = extraY;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        this.picture.setTranslationY(this.baseY + this.extraY);
        // yOffset is read back from the translation just set, so the long-press hit test, which
        // reads yOffset, matches where the picture is drawn.
        this.picture.setYOffset(this.picture.getTranslationY());
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }
}
