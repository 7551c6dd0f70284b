package com.prilaren.camcorder.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilaren.camcorder.databinding.DialogRedeemBinding;
import com.prilaren.camcorder.setting.RedeemDialog;
import com.prilaren.camcorder.setting.RedeemKeyboardListener;
import com.prilaren.utils.ScreenUtils;

import keyboard.KeyboardVisibilityCallback;

/**
 * Detects the keyboard from the gap between the root view height and the visible window frame. It
 * registers itself in the constructor and nothing here removes it. Mode 0 moves the redeem dialog
 * panel, and mode 1 forwards the change to a callback.
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 0 comes from the RedeemKeyboardListener constructor and 1 from the callback constructor.
     */
    public final int mode;

    public final View rootView;
    public final Object target;
    public boolean keyboardVisible;

    public KeyboardLayoutListener(View rootView, RedeemKeyboardListener dialog) {
        this.mode = 0;
        this.target = dialog;

        this.rootView = rootView;
        this.keyboardVisible = false;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public KeyboardLayoutListener(View rootView, KeyboardVisibilityCallback callback) {
        this.mode = 1;
        this.target = callback;

        this.rootView = rootView;
        this.keyboardVisible = false;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        switch (mode) {
            case 0 -> {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                // For example, a root of 2000 px and a visible frame of 1300 px give 700 px, which
                // counts as shown.
                int keypadHeight = screenHeight - (r.bottom - r.top);
                // 键盘显示
                if (!keyboardVisible && keypadHeight > 200) {
                    keyboardVisible = true;
                    // The mode-0 target must pass both this cast and the RedeemKeyboardListener
                    // cast.
                    OnKeyboardChangeListener listener = (OnKeyboardChangeListener) target;
                    if (listener != null) {
                        Rect frame = new Rect();
                        RedeemDialog dialog = ((RedeemKeyboardListener) listener).dialog;
                        // requireActivity throws once the dialog is detached, so a null context
                        // skips the move. keyboardVisible stays true in that case.
                        if (dialog.getContext() != null) {
                            dialog.requireActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                            // For example, a screen of 2400 px and a frame bottom of 1600 px give
                            // 800 px, so the bottom margin becomes 50dp plus 800 px.
                            int keyboardHeight = ScreenUtils.getScreenHeight() - frame.bottom;
                            int height = DensityUtil.toPx(215);
                            int width = dialog.panelWidth;
                            // keep the panel above the keyboard
                            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, height);
                            // 0 is ConstraintLayout's PARENT_ID, so the panel is pinned to the
                            // parent's edges.
                            params.startToStart = 0;
                            params.endToEnd = 0;
                            params.bottomToBottom = 0;
                            params.bottomMargin = DensityUtil.toPx(50) + keyboardHeight;
                            DialogRedeemBinding binding = dialog.binding;
                            binding.panel.setLayoutParams(params);
                        }
                    }
                }
                // 键盘隐藏
                else if (keyboardVisible && keypadHeight < 200) {
                    keyboardVisible = false;
                    OnKeyboardChangeListener listener = (OnKeyboardChangeListener) target;
                    if (listener != null) {
                        RedeemDialog dialog = ((RedeemKeyboardListener) listener).dialog;
                        int width = dialog.panelWidth;
                        int height = DensityUtil.toPx(215);
                        // center the panel again
                        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, height);
                        params.startToStart = 0;
                        params.endToEnd = 0;
                        params.bottomToBottom = 0;
                        // Constraining both top and bottom to the parent centers the panel
                        // vertically.
                        params.topToTop = 0;
                        DialogRedeemBinding binding = dialog.binding;
                        binding.panel.setLayoutParams(params);
                    }
                }
            }
            default -> {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int keypadHeight = rootView.getRootView().getHeight() - (r.bottom - r.top);
                // 键盘显示
                if (!keyboardVisible && keypadHeight > 200) {
                    keyboardVisible = true;
                    KeyboardVisibilityCallback callback = (KeyboardVisibilityCallback) target;
                    if (callback != null) {
                        callback.onKeyboardShown();
                    }
                }
                // 键盘隐藏
                else if (keyboardVisible && keypadHeight < 200) {
                    keyboardVisible = false;
                    KeyboardVisibilityCallback callback = (KeyboardVisibilityCallback) target;
                    if (callback != null) {
                        callback.onKeyboardHidden();
                    }
                }
            }
        }
    }
}
