/*
 * A FrameLayout that holds the inflated view_toast_repeat layout, with a text line and optional
 * start and end icons, and that ShowToastRunnable adds to an Activity's window as a separate
 * window. Its fields act as shared state: ShowToastRunnable sets the content, offsets and fade
 * animator and marks added, ToastAnimatorListener drives alpha from animator, and the static
 * dismiss cancels the animator, removes the window and resets added. The content is applied to the
 * views only by updateText and updateIcons, so those must be called after the text or icon ids
 * change.
 */
package com.prilaren.camcorder.view.toast;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.databinding.ViewToastRepeatBinding;
import com.prilaren.utils.ScreenUtils;
import com.prilaren.utils.ThreadUtil;

/**
 * 可重复显示的 toast，通过 WindowManager 添加到所在 Activity 的窗口上。
 */
public final class RepeatToastView extends FrameLayout {
    /**
     * ShowToastRunnable reads this to choose the offset and sets it back to 1 after each show, so
     * a different theme applies only to the next toast shown.
     */
    public static int curToastTheme = 1;
    /**
     * 显示时长（毫秒），即自动淡出开始前的延时
     */
    public int duration;
    /**
     * -1 means no icon; updateIcons hides the matching image for it.
     */
    public int drawableEndId;
    public int drawableStartId;
    /**
     * Set true only after windowManager.addView succeeds, and reset by dismiss.
     */
    public boolean added;
    public ViewToastRepeatBinding binding;
    public String text;
    /**
     * The fade-out animator; its listeners are removed before it is cancelled, so a cancel does
     * not run the end handling.
     */
    public ValueAnimator animator;

    public boolean needHideAuto;
    public int textSize;

    /**
     * Set when the view is added to a window and cleared after removeView succeeds.
     */
    public WindowManager windowManager;
    public int windowType;
    /*是否在底部显示，否则从顶部显示*/
    public boolean alinBottom;
    /**
     * Distance in px from the bottom edge, used as the window's y offset when alinBottom is true.
     */
    public int bottomMargin;
    /**
     * Fixed at 70dp and used as the y offset from the top when alinBottom is false.
     */
    public final int topMargin;
    /**
     * ShowToastRunnable copies this into bottomMargin, so it acts as the offset from the bottom
     * edge.
     */
    public int xOffset;

    public RepeatToastView(Context context, int offset) {
        super(context);
        this.xOffset = ScreenUtils.dpToPx(100.0f);
        this.topMargin = ScreenUtils.dpToPx(70.0f);
        this.drawableStartId = -1;
        this.drawableEndId = -1;
        this.windowType = 99;
        this.needHideAuto = true;
        this.alinBottom = true;
        this.bottomMargin = offset;
        this.textSize = 12;
        // The layout is inflated without attaching it and then added below with wrap-content size
        // and a 10dp margin on every side.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_toast_repeat, this, false);
        this.binding = ViewToastRepeatBinding.bind(inflate);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int margin = ScreenUtils.dpToPx(10.0f);
        params.setMargins(margin, margin, margin, margin);
        addView(this.binding.getRoot(), params);
        this.binding.tvText.setTextSize(textSize);
        // text is still null and both ids are -1 here, so these calls hide the text and both icons
        // until values are set.
        updateText();
        updateIcons();
    }

    public static void dismiss(RepeatToastView view) {
        // Listeners are removed before cancel, because cancelling an animator notifies its
        // listeners of cancel and end.
        if (view.animator != null) {
            view.animator.removeAllListeners();
            view.animator.removeAllUpdateListeners();
            view.animator.cancel();
        }
        try {
            if (view.windowManager != null) {
                // If removeView throws, the error is printed and windowManager stays set, but the
                // view is still marked as not added and hidden.
                view.windowManager.removeView(view);
                view.windowManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.added = false;
        view.setVisibility(View.GONE);
        // Clears the click listener and makes the root non-clickable.
        view.setClickCallback(null);
    }

    /**
     * left and right are the start and end icon ids; the toast is built and shown on the main
     * thread through ThreadUtil.runOnMain.
     */
    public static void showToast(Context context, String content, int left, int right, int duration) {
        ThreadUtil.runOnMain(new ShowToastRunnable(context, content, left, right, duration));
    }

    public static void setCurToastTheme(int type) {
        curToastTheme = type;
    }

    public static void setsClickCallback(ToastClickCallback callback) {
    }

    public final void updateIcons() {
        if (this.binding == null) {
            return;
        }
        // Each icon is handled on its own, so a toast can show only a start icon, only an end
        // icon, both or neither.
        if (this.drawableStartId == -1) {
            this.binding.ivIconStart.setVisibility(View.GONE);
        } else {
            this.binding.ivIconStart.setImageResource(this.drawableStartId);

            this.binding.ivIconStart.setVisibility(View.VISIBLE);
        }
        if (this.drawableEndId == -1) {
            this.binding.ivIconEnd.setVisibility(View.GONE);
        } else {
            this.binding.ivIconEnd.setImageResource(this.drawableEndId);

            this.binding.ivIconEnd.setVisibility(View.VISIBLE);
        }
    }

    public final void updateText() {
        if (this.binding == null) {
            return;
        }
        // Any non-null text, even an empty one, is shown at full alpha; only null hides the text
        // view.
        if (this.text != null) {
            this.binding.tvText.setText(this.text);
            this.binding.tvText.setVisibility(View.VISIBLE);
            this.binding.tvText.setAlpha(1.0f);
            return;
        }
        this.binding.tvText.setVisibility(View.GONE);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /*反转显示，从底部显示*/
    public void setAlinBottom(boolean flag) {
        this.alinBottom = flag;
    }

    public void setBottomMargin(int offset) {
        this.bottomMargin = offset;
    }

    public void setClickCallback(ToastClickCallback callback) {
        // A null callback also marks the root as not clickable, so taps pass through to whatever
        // is behind it.
        if (callback == null) {
            this.binding.getRoot().setOnClickListener(null);
            this.binding.getRoot().setClickable(false);
        } else {
            // Setting a listener makes the root clickable again.
            this.binding.getRoot().setOnClickListener(v -> callback.onToastClick());
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * With false, ShowToastRunnable starts no fade animator, so the toast stays until dismiss is
     * called.
     */
    public void setNeedHideAuto(boolean auto) {
        this.needHideAuto = auto;
    }

    /**
     * TextView.setTextSize(float) reads the value in sp; without a binding only the field is
     * updated.
     */
    public void setTextSize(int size) {
        this.textSize = size;
        if (this.binding != null) {
            this.binding.tvText.setTextSize(size);
        }
    }

    /**
     * Read only when ShowToastRunnable adds the view to a window, so a change after that has no
     * effect on the window already shown.
     */
    public void setWindowType(int type) {
        this.windowType = type;
    }
}
