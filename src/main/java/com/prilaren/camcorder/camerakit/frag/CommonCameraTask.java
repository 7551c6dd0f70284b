package com.prilaren.camcorder.camerakit.frag;

import android.view.View;

/**
 * Kind 9 runs when the panels have faded out for a photo: the menu stays hidden until the capture
 * is done.
 */
public final class CommonCameraTask implements Runnable {
    public final CommonCameraFragment fragment;
    public final int kind;

    public CommonCameraTask(CommonCameraFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.fragment.isActivityGone()) {
            return;
        }
        this.fragment.binding.menuGroup.setVisibility(View.INVISIBLE);
    }
}
