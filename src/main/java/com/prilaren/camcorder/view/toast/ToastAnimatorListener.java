/*
 * Updates a view from each animator frame, chosen by mode: mode 0 sets the toast's alpha, and any
 * other mode sets the height of a RefundFormActivity's reason menu. The mode and the type passed
 * in must match, or the cast throws.
 */
package com.prilaren.camcorder.view.toast;

import android.animation.ValueAnimator;
import android.view.KeyEvent;
import android.view.View;

import com.prilaren.feedback.RefundFormActivity;

/**
 * mode 为 0 时更新 toast 透明度，否则更新退款表单菜单的高度。
 */
public final class ToastAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final KeyEvent.Callback view;

    public ToastAnimatorListener(KeyEvent.Callback callback, int i) {
        this.mode = i;
        this.view = callback;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                RepeatToastView repeatToastView = (RepeatToastView) this.view;
                // Expects a float animator, such as the 1-to-0 fade built in ShowToastRunnable.
                repeatToastView.setAlpha((Float) valueAnimator.getAnimatedValue());
                break;
            default:
                RefundFormActivity activity = (RefundFormActivity) this.view;
                View view = activity.reasonMenu;
                // Any mode other than 0 needs an int animator, because the animated value is
                // unboxed as an Integer.
                view.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                // Changing the height inside the existing LayoutParams does not lay the view out
                // again by itself, so a new layout is requested.
                view.requestLayout();
                break;
        }
    }
}
