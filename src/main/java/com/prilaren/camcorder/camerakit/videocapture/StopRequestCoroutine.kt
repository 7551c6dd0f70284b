package com.prilaren.camcorder.camerakit.videocapture

private suspend fun CustomVideoCapture.stopRequest() {
    if (recording.get()) {
        finishRecording()
    } else {
        // Not recording yet, so remember the stop for later.
        stopPending = true
    }
}
