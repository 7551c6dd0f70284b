package com.prilaren.camcorder.helper;

/**
 * Told after the soft keyboard opened or closed (KeyboardLayoutListener).
 */
public interface OnKeyboardChangeListener {
    void onKeyboardChange();
}
