/*
 * Merges each camera's built-in default frame with the user's current choices into a map from
 * camera id to frame id, where current choices override the built-in ones and a none-frame choice
 * removes the entry.
 */
package com.prilaren.camcorder.camerakit.vm

import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.frame.CameraFrame

class DefaultFrameMapBuilder {
    suspend operator fun invoke(
        currentDefaultFrameMap: Map<String, String>,
        cameras: List<AnalogCamera>,
        allCameraFramesMap: Map<String, List<String>>,
    ): Map<String, String> {
        val frameCameras: MutableMap<String, String> = LinkedHashMap()
        for (camera in cameras) {
            if (camera.defaultFrame != CameraFrame.noneFrame.id) {
                frameCameras[camera.id] = camera.defaultFrame
            }
        }
        currentDefaultFrameMap.forEach { (key, value) ->
            if (value == CameraFrame.noneFrame.id) {
                frameCameras.remove(key)
            } else {
                val list: List<String>? = allCameraFramesMap[key]
                // A chosen frame is kept only if that camera's frame list contains it; otherwise
                // the built-in default, if any, stays.
                if (list != null && list.contains(value)) {
                    frameCameras[key] = value
                }
            }
        }
        return frameCameras
    }
}
