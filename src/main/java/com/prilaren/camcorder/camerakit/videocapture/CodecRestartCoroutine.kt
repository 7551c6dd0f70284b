/*
 * Tears down the current video and audio encoders and their input surface when one is held, then
 * builds fresh encoders on the GL thread's dispatcher.
 */
package com.prilaren.camcorder.camerakit.videocapture

import java.io.IOException
import kotlinx.coroutines.withContext

internal suspend fun CustomVideoCapture.restartCodec() {
    // Teardown runs only while an input surface exists; otherwise new encoders are created
    // straight away.
    if (inputSurface != null) {
        videoEncoder?.stop()
        videoEncoder?.release()
        audioEncoder?.stop()
        audioEncoder?.release()
        releaseEncoderResources()
        inputSurface?.release()
        inputSurface = null
    }
    try {
        videoEncoder = withContext(glThread.dispatcher) {
            VideoEncoderCreator.create()
        }
        audioEncoder = withContext(glThread.dispatcher) {
            AudioEncoderCreator.create()
        }
    } catch (e: IOException) {
        throw IllegalStateException("Unable to create MediaCodec due to: ${e.cause}")
    }
}
