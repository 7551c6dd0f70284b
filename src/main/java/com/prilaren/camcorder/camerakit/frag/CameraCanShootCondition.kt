/*
 * Allows shooting only when creation is done, portrait equals Surface.ROTATION_0 (0), and
 * recordStateVM reports ready.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.Surface

internal class CameraCanShootCondition(private val fragment: CameraFragment) : (Boolean, Int) -> Boolean {
    override fun invoke(isCreated: Boolean, portrait: Int): Boolean {
        return isCreated && portrait == Surface.ROTATION_0 && fragment.recordStateVM.isReady()
    }
}
