package com.prilaren.camcorder.camerakit.videocapture

/**
 * Posted to the audio thread when a take starts: runs the capture's microphone loop until the
 * take ends.
 */
class AudioHandlerTask(
    private val kind: Int,
    private val capture: CustomVideoCapture,
    private val callback: VideoSaveCallback,
) : Runnable {
    override fun run() {
        capture.audioEncode()
    }
}
