package com.prilaren.camcorder.camerakit.frag;

import transition.TransitionCallback;

/**
 * Callback of the flip animation on the shutter: when it ends the capture-state icon comes back
 * and the animation views are released (CameraPanelRunnable 27).
 */
public final class PagPlayCallback implements TransitionCallback {
    public final CommonCameraFragment fragment;

    public PagPlayCallback(CommonCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onEnd() {
        this.fragment.binding.pagContainer.post(new CameraPanelRunnable(this.fragment, 27));
    }

    @Override
    public final void onCancel() {
        onEnd();
    }
}
