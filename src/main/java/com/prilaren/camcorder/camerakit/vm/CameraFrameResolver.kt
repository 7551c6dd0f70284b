/*
 * Resolves a camera's starting frame by looking up its id in the default frame map and then in
 * FrameManager, and falls back to the none frame when either lookup misses.
 */
package com.prilaren.camcorder.camerakit.vm

import com.prilaren.camcorder.camerakit.frame.manager.FrameManager
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.frame.CameraFrame

class CameraFrameResolver {
    suspend operator fun invoke(
        defaultFrameMap: Map<String, String>,
        camera: AnalogCamera,
    ): CameraFrame {
        val defaultFrameId = defaultFrameMap[camera.id] ?: CameraFrame.noneFrame.id
        return FrameManager.findFrameById(defaultFrameId) ?: CameraFrame.noneFrame
    }
}
