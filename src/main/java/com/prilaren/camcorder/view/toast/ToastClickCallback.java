package com.prilaren.camcorder.view.toast;

/**
 * Told when the user taps a shown RepeatToastView.
 */
public interface ToastClickCallback {
    void onToastClick();
}
