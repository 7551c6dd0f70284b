package com.prilaren.camcorder.camerakit.frag;

/**
 * Follow-up of the camera cover and the countdown. Kind 0 runs when the countdown ends and takes
 * the capture; kind 1 runs once the cover is shown; kind 2 once the cover is lifted, when the
 * preview is ready again. Each then runs the given runnable, if any.
 */
public final class CameraFragmentCallbackRunnable implements Runnable {
    public final CameraFragment fragment;
    public final Runnable runnable;
    public final int kind;

    public CameraFragmentCallbackRunnable(CameraFragment fragment, Runnable runnable, int kind) {
        this.fragment = fragment;
        this.runnable = runnable;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CameraFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                if (fragment.isActivityGone()) {
                    return;
                }
                fragment.onCaptureDone();
                fragment.capture(new ProjectConsumer(fragment));
                break;
            case 2:
                fragment.cameraState = 4658;
                break;
            default:
                break;
        }
        if (this.runnable != null) {
            this.runnable.run();
        }
    }
}
