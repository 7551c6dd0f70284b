/*
 * Builds a new RepeatToastView on each run, fills it with the given text, icon ids and duration,
 * and adds it as its own window to the Activity found behind the context. The vertical offset
 * comes from the static curToastTheme, which is reset to 1 at the end, so a theme applies to one
 * toast only. When the toast hides itself automatically, a fade animator runs after the display
 * duration; ToastAnimatorListener lowers its alpha and AnimationEndListener handles the end.
 * Errors while adding the window are printed, and the fade still starts.
 */
package com.prilaren.camcorder.view.toast;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.app.AppCompatActivity;

import com.prilaren.camcorder.activity.AnimationEndListener;
import com.prilaren.utils.ScreenUtils;

/**
 * 创建 RepeatToastView 并添加到所在 Activity 的窗口上显示。
 */
public final class ShowToastRunnable implements Runnable {
    public final Context context;
    public final int drawableStartId;
    public final int drawableEndId;
    public final String text;
    public final int duration;

    public ShowToastRunnable(Context context, String text, int drawableStartId, int drawableEndId, int duration) {
        this.context = context;
        this.drawableStartId = drawableStartId;
        this.drawableEndId = drawableEndId;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public final void run() {
        RepeatToastView repeatToastView;
        // Example: with theme 2 and a screen height of 2400 px, the toast sits 1200 px above the
        // bottom; with theme 1 it sits 100dp above it.
        if (RepeatToastView.curToastTheme != 1) {
            repeatToastView = new RepeatToastView(this.context, ScreenUtils.dpToPx(235.0f));
            repeatToastView.xOffset = ScreenUtils.getScreenHeight() / 2;
        } else {
            repeatToastView = new RepeatToastView(this.context, ScreenUtils.dpToPx(100.0f));
            repeatToastView.xOffset = ScreenUtils.dpToPx(100.0f);
        }
        repeatToastView.drawableStartId = this.drawableStartId;
        repeatToastView.drawableEndId = this.drawableEndId;
        repeatToastView.text = this.text;
        repeatToastView.duration = this.duration;
        // This overwrites the constructor's offset, so the vertical position comes from xOffset.
        repeatToastView.bottomMargin = repeatToastView.xOffset;
        // The new toast does not react to taps.
        repeatToastView.setClickCallback(null);
        repeatToastView.updateText();
        repeatToastView.updateIcons();
        if (repeatToastView.animator != null) {
            repeatToastView.animator.removeAllListeners();
            repeatToastView.animator.removeAllUpdateListeners();
            repeatToastView.animator.cancel();
        }
        repeatToastView.setAlpha(1.0f);
        repeatToastView.setVisibility(View.VISIBLE);
        try {
            if (!repeatToastView.added) {
                // 沿 Context 链向上查找所属的 Activity
                Context context = repeatToastView.getContext();
                // Unwraps ContextWrapper layers until an Activity is found; for a context that is
                // neither, the loop stops and no window is added.
                while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                Activity activity = null;
                if (context instanceof Activity) {
                    activity = (Activity) context;
                }
                if (activity != null) {
                    // Only an AppCompatActivity gets the pause observer; a toast on a plain
                    // Activity is not dismissed at pause.
                    if (activity instanceof AppCompatActivity) {
                        ((AppCompatActivity) activity).getLifecycle().addObserver(new RepeatToastView$3(repeatToastView));
                    }
                    // The observer is registered even when the activity is finishing, but the
                    // window is added only while it is alive.
                    if (!activity.isDestroyed() && !activity.isFinishing()) {
                        repeatToastView.windowManager = (WindowManager) activity.getSystemService("window");
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                        params.flags = -2147483624;
                        params.token = repeatToastView.getWindowToken();
                        params.type = repeatToastView.windowType;
                        params.format = -3;
                        // Width and height are wrap-content, so the window takes the size of the
                        // toast.
                        params.width = -2;
                        params.height = -2;
                        // Gravity is bottom when alinBottom is true and top otherwise, and y is
                        // measured from that edge.
                        params.gravity = repeatToastView.alinBottom ? 80 : 48;
                        params.y = repeatToastView.alinBottom ? repeatToastView.bottomMargin : repeatToastView.topMargin;
                        repeatToastView.windowManager.addView(repeatToastView, params);
                        // Set only after addView returns, so a failed add leaves the view marked
                        // as not added.
                        repeatToastView.added = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (repeatToastView.needHideAuto) {
            repeatToastView.animator = ValueAnimator.ofFloat(1.0f, 0.0f);
            // Example: with duration 2000, the toast stays fully visible for 2000 ms and then
            // fades linearly from 1 to 0 over 500 ms.
            repeatToastView.animator.setDuration(500L).setStartDelay(repeatToastView.duration);
            repeatToastView.animator.setInterpolator(new LinearInterpolator());
            repeatToastView.animator.addUpdateListener(new ToastAnimatorListener(repeatToastView, 0));
            repeatToastView.animator.addListener(new AnimationEndListener(repeatToastView, 5));
            repeatToastView.animator.start();
        }
        // Resetting here means the next toast uses theme 1 unless the theme is set again before
        // it.
        RepeatToastView.curToastTheme = 1;
        repeatToastView.xOffset = ScreenUtils.dpToPx(100.0f);
        RepeatToastView.setsClickCallback(null);
    }
}
