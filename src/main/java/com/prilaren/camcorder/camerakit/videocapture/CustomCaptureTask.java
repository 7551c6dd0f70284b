/*
 * Runs one of two finishing steps on a CustomVideoCapture, chosen by the action code given at
 * construction.
 */
package com.prilaren.camcorder.camerakit.videocapture;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.CamApp;

public final class CustomCaptureTask implements Runnable {
    public final int action;
    public final CustomVideoCapture capture;

    public CustomCaptureTask(CustomVideoCapture videoCapture, int action) {
        this.action = action;
        this.capture = videoCapture;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        final CustomVideoCapture capture = this.capture;
        // Action 0 finishes the recording and clears stopRequested afterwards; any other code, for
        // example 1, first sends the localized not_enough_memory text through onFileSaved and then
        // finishes without touching stopRequested.
        switch (action) {
            case 0:
                capture.finishRecording(false, true);
                capture.stopRequested = false;
                return;
            default:
                VideoSaveCallback callback = capture.saveCallback;
                // With no callback set, the message is skipped but the recording is still
                // finished.
                if (callback != null) {
                    String message = CamApp.appHolder.getContext().getString(R.string.not_enough_memory);
                    callback.onFileSaved(message);
                }
                capture.finishRecording(false, true);
                return;
        }
    }
}
