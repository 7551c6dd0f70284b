package com.prilaren.camcorder.camerakit.frag;

/**
 * Kind 0 runs when the gallery thumbnail has loaded, kind 1 when the cover is lifted after a
 * capture was saved, kind 2 when it is lifted after the preview came back.
 */
public final class CameraFragmentActionRunnable implements Runnable {
    public final CameraFragment fragment;
    public final int kind;

    public CameraFragmentActionRunnable(CameraFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CameraFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                fragment.projectLoading = false;
                return;
            case 1:
                if (!fragment.isActivityGone()) {
                    fragment.updateTrialVisibility();
                }
                return;
            default:
                if (!fragment.isActivityGone()) {
                    fragment.onCameraStart();
                }
        }
    }
}
