/*
 * Suspend block that stops the fragment's video recording; it ignores the coroutine scope it
 * receives.
 */
package com.prilaren.camcorder.camerakit.frag

import kotlinx.coroutines.CoroutineScope

class ImageVideoSetupSuspend(private val fragment: ImageVideoCameraFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.stopVideoRecording()
    }
}
