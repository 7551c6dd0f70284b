/*
 * Returns a copy of the default-frame map in which each camera whose default points at a pro frame
 * gets that camera's own defaultFrame instead, or loses its entry when that value is "none".
 */
package com.prilaren.camcorder.camerakit.manager

import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.frame.CameraFrame

/**
 * 默认边框是 vip 边框时，改用相机配置的默认边框（"none" 表示移除）
 */
class DefaultFrameFilter(private val defaultFrames: Map<String, String>) : suspend (List<CameraFrame>, List<AnalogCamera>) -> HashMap<String, String> {
    override suspend fun invoke(frames: List<CameraFrame>, cameras: List<AnalogCamera>): HashMap<String, String> {
        val map = HashMap(defaultFrames)
        val vipFrameIds = frames.filter { it.pro }.map { it.id }
        cameras.forEach { camera ->
            if (defaultFrames.containsKey(camera.id) && defaultFrames[camera.id] in vipFrameIds) {
                if (camera.defaultFrame == "none") {
                    map.remove(camera.id)
                } else {
                    map[camera.id] = camera.defaultFrame
                }
            }
        }
        return map
    }
}
