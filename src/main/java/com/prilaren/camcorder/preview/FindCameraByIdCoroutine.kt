/*
 * Returns the first camera with a matching id, or AnalogCamera.defaultCamera when none matches,
 * including for an empty list.
 */
package com.prilaren.camcorder.preview

import com.prilaren.camcorder.model.camera.AnalogCamera

class FindCameraByIdCoroutine {

    suspend operator fun invoke(id: String?, cameras: List<AnalogCamera>): AnalogCamera {
        return cameras.find { it.id == id } ?: AnalogCamera.defaultCamera
    }
}
