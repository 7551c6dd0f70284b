package com.prilaren.camcorder.camerakit.frag;

import android.view.View;

import transition.TransitionCallback;

/**
 * Callback of the shutter's PAG animations: the static capture-state icon is hidden while one
 * plays and shown again when it ends or is cancelled. The kind names the animation.
 */
public final class TransitionListener implements TransitionCallback {
    public final CommonCameraFragment fragment;
    public final int kind;

    public TransitionListener(CommonCameraFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onStart() {
        if (!this.fragment.isActivityGone()) {
            this.fragment.binding.ivCaptureState.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onEnd() {
        if (!this.fragment.isActivityGone()) {
            this.fragment.binding.ivCaptureState.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCancel() {
        onEnd();
    }
}
