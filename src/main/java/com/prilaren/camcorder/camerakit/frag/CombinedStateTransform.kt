package com.prilaren.camcorder.camerakit.frag

/**
 * The shutter takes a press unless a capture is being saved, except while a recording runs,
 * which the press stops; the same rule as canStartRecord.
 */
class CombinedStateTransform(private val fragment: ImageVideoCameraFragment) :
    suspend (Int, Float?, Boolean) -> Unit {
    override suspend fun invoke(recordingState: Int, zoomLevel: Float?, loading: Boolean) {
        if (fragment.viewCreated) {
            fragment.picture.isEnabled = !loading || (fragment.isVideoMode() && recordingState >= 1)
        }
    }
}
