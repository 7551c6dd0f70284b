/*
 * Returns the camera whose id equals cameraId, or the default camera when none does.
 */
package com.prilaren.camcorder.edit.vm

import com.prilaren.camcorder.model.camera.AnalogCamera

suspend fun CameraByIdLookup(
    cameraId: String?,
    cameras: List<AnalogCamera>
): AnalogCamera {
    return cameras.firstOrNull { it.id == cameraId } ?: AnalogCamera.defaultCamera
}
