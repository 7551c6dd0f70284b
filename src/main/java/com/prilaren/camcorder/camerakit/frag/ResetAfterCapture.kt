/*
 * Clears the loaded project, restores brightness, then stops video recording, in that order.
 */
package com.prilaren.camcorder.camerakit.frag

internal suspend fun ImageVideoCameraFragment.resetAfterCapture() {
    onProjectLoaded(null)
    restoreBrightness()
    stopVideoRecording()
}
