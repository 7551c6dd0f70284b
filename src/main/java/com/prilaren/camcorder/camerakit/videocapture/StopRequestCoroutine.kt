/*
 * Finishes the recording at once if one is running; otherwise it sets stopPending.
 */
package com.prilaren.camcorder.camerakit.videocapture

internal suspend fun CustomVideoCapture.stopRequest() {
    if (recording) {
        finishRecording()
    } else {
        stopPending = true
    }
}
