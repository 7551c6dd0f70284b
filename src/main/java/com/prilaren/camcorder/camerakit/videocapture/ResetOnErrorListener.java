/*
 * Session error listener for a CustomVideoCapture, which the assignment to UseCase shows is a
 * CameraX UseCase; each error asks CameraX to reset that use case.
 */
package com.prilaren.camcorder.camerakit.videocapture;

import androidx.camera.core.UseCase;
import androidx.camera.core.impl.SessionConfig;

public final class ResetOnErrorListener implements SessionConfig.ErrorListener {
    public final CustomVideoCapture capture;

    public ResetOnErrorListener(CustomVideoCapture videoCapture) {
        this.capture = videoCapture;
    }

    // Resets the use case when the capture session reports an error.
    @Override
    public final void onError(SessionConfig sessionConfig, SessionConfig.SessionError sessionError) {
        CustomVideoCapture.Defaults defaults = CustomVideoCapture.DEFAULTS;
        UseCase useCase = this.capture;
        // Neither the SessionConfig nor the error kind is inspected, so every session error
        // triggers the same reset.
        useCase.notifyReset();
    }
}
