/*
 * Suspending task whose only step is stopping the fragment's video recording.
 */
package com.prilaren.camcorder.camerakit.frag

internal suspend fun ImageVideoStartTask(fragment: ImageVideoCameraFragment) {
    fragment.stopVideoRecording()
}
