package com.prilaren.album.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Slide animations of the album's folder panel.
 */
public final class AlbumAnimUtil {

    public interface AnimationListener {
        void onEnd();
    }

    private AlbumAnimUtil() {
    }

    /** Moves the view to the animated translationY. */
    public static void animateView(ValueAnimator animation, View view) {
        view.setTranslationY((Float) animation.getAnimatedValue());
    }

    /** Slides the view vertically from fromY to toY. */
    public static void move(View view, float fromY, float toY) {
        move(view, fromY, toY, null);
    }

    /** Slides the view vertically from fromY to toY, then tells the listener. */
    public static void move(View view, float fromY, float toY, final AnimationListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromY, toY);
        animator.setDuration(250L);
        animator.addUpdateListener(new ViewAlphaAnimListener(view, 0));
        if (listener != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onEnd();
                }
            });
        }
        animator.start();
    }
}
