/*
 * Callback that applies an unlock outcome to the camera detail screen and records the camera as
 * used.
 */
package com.prilaren.camcorder.preview

import com.prilaren.camcorder.data.PopDataPrefs
import com.prilaren.camcorder.model.camera.AnalogCamera

class CameraUnlockAction(
    private val fragment: CameraDetailFragment,
    private val fromUnlock: Boolean,
    private val camera: AnalogCamera
) : Function0<Unit> {
    override operator fun invoke() {
        doUnlockAction()
    }

    private fun doUnlockAction() {
        // fromUnlock becomes the camera's enabled state.
        fragment.setCameraEnabled(fromUnlock)
        PopDataPrefs.INSTANCE.markCameraUsed(camera.id)
    }
}
