/*
 * Watches every global layout pass of the root view and treats a gap above 200 pixels as an open
 * keyboard. The keyboardVisible flag is shared by both modes and makes each show or hide fire only
 * once per transition. The same computation runs in both branches, and only the notified interface
 * differs.
 */
package com.prilaren.camcorder.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import keyboard.SoftKeyboardListener;

/**
 * Detects the keyboard from the gap between the root view height and the visible window frame. It
 * registers itself in the constructor and nothing here removes it. Mode 0 tells a change
 * listener after each change, and mode 1 forwards show and hide to a callback.
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 0 comes from the change-listener constructor and 1 from the callback constructor.
     */
    public final int mode;

    public final View rootView;
    public final Object target;
    public boolean keyboardVisible;

    public KeyboardLayoutListener(View rootView, OnKeyboardChangeListener listener) {
        this.mode = 0;
        this.target = listener;

        this.rootView = rootView;
        this.keyboardVisible = false;
        // Registration happens before the constructor returns, so a layout pass can call back as
        // soon as the view tree runs one.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public KeyboardLayoutListener(View rootView, SoftKeyboardListener callback) {
        this.mode = 1;
        this.target = callback;

        this.rootView = rootView;
        this.keyboardVisible = false;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Arrow-form cases do not fall through, so exactly one branch runs per layout.
        switch (mode) {
            case 0 -> {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                // The height of the whole window minus the visible frame height, e.g. 2400 - (2300
                // - 80) = 180, which reads as hidden; exactly 200 changes nothing either way.
                int keypadHeight = screenHeight - (r.bottom - r.top);
                // 键盘显示
                if (!keyboardVisible && keypadHeight > 200) {
                    keyboardVisible = true;
                    // The cast holds because the change-listener constructor is the only one that
                    // sets mode 0 and stores this type; a null listener only updates the flag.
                    OnKeyboardChangeListener listener = (OnKeyboardChangeListener) target;
                    if (listener != null) {
                        listener.onKeyboardChange();
                    }
                }
                // 键盘隐藏
                else if (keyboardVisible && keypadHeight < 200) {
                    keyboardVisible = false;
                    OnKeyboardChangeListener listener = (OnKeyboardChangeListener) target;
                    if (listener != null) {
                        listener.onKeyboardChange();
                    }
                }
            }
            // Handles mode 1 and any other non-zero mode, casting target to the callback type.
            default -> {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int keypadHeight = rootView.getRootView().getHeight() - (r.bottom - r.top);
                // 键盘显示
                if (!keyboardVisible && keypadHeight > 200) {
                    // The flag flips before the callback, so a layout triggered from inside it
                    // sees the new state and does not call show again.
                    keyboardVisible = true;
                    SoftKeyboardListener callback = (SoftKeyboardListener) target;
                    if (callback != null) {
                        callback.onKeyboardShow();
                    }
                }
                // 键盘隐藏
                else if (keyboardVisible && keypadHeight < 200) {
                    keyboardVisible = false;
                    SoftKeyboardListener callback = (SoftKeyboardListener) target;
                    if (callback != null) {
                        callback.onKeyboardHide();
                    }
                }
            }
        }
    }
}
