/*
 * Applies the same two finishing steps as the custom capture task to a FixVideoCapture, picked by
 * the action code given at construction.
 */
package com.prilaren.camcorder.camerakit.videocapture;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.CamApp;

public final class FixCaptureTask implements Runnable {
    public final int action;
    public final FixVideoCapture capture;

    public FixCaptureTask(FixVideoCapture fixVideoCapture, int action) {
        this.action = action;
        this.capture = fixVideoCapture;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        // The assignment compiles because FixVideoCapture is a subtype of CustomVideoCapture, so
        // finishRecording, stopRequested and saveCallback are reached through that type.
        final CustomVideoCapture capture = this.capture;
        // Action 0 finishes and then clears stopRequested; every other value sends the
        // not_enough_memory string to onFileSaved when a callback exists and finishes without
        // resetting stopRequested.
        switch (action) {
            case 0:
                capture.finishRecording(false, true);
                capture.stopRequested = false;
                return;
            default:
                VideoSaveCallback callback = capture.saveCallback;
                if (callback != null) {
                    String message = CamApp.appHolder.getContext().getString(R.string.not_enough_memory);
                    callback.onFileSaved(message);
                }
                capture.finishRecording(false, true);
                return;
        }
    }
}
