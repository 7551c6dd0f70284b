/*
 * Returns the camera whose id matches the requested one; if none matches, it points the view
 * model's mode key at the default camera and returns that camera.
 */
package com.prilaren.camcorder.camerakit.vm

import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.camera.Trial
import kotlinx.coroutines.flow.update

class CameraByIdOrDefault(
    private val vm: CameraVM,
) {
    suspend operator fun invoke(
        cameraId: String,
        cameras: List<AnalogCamera>,
        trials: Map<String, Trial>,
    ): AnalogCamera {
        // 找到需要的camera
        for (camera in cameras) {
            if (camera.id == cameraId) {
                return camera
            }
        }
        // 未找到，使用默认相机
        vm.modeKey.update { AnalogCamera.defaultCamera.id }
        return AnalogCamera.defaultCamera
    }
}
