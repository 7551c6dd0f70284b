/*
 * Reports whether a camera is locked for this user: true only when a listed camera with that id is
 * marked pro and the user is not pro.
 */
package com.prilaren.camcorder.preview

import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.pro.P
import com.prilaren.camcorder.model.pro.isPro

class ProCameraCheck {
    suspend operator fun invoke(cameraId: String?, cameras: List<AnalogCamera>, proState: P): Boolean {
        // The last camera with a matching id wins
        val camera = cameras.lastOrNull { it.id == cameraId }
        return camera != null && camera.pro && !proState.isPro()
    }
}
