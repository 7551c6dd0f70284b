/*
 * Orders a camera's frames. The camera's default frame comes first when it exists in frames, then
 * the none frame. After that come the camera's other supported ids from fullSupportMap, in map
 * order. Ids with no matching frame are dropped, and a camera missing from the map yields only the
 * first one or two entries.
 */
package com.prilaren.camcorder.edit.vm

import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.frame.CameraFrame

suspend fun buildCameraFrameList(camera: AnalogCamera,
                                 fullSupportMap: Map<String, List<String>>,
                                 frames: List<CameraFrame>
): List<CameraFrame> {
    val frameIdList = mutableListOf<String>()
    fullSupportMap[camera.id]?.let {
        frameIdList += it
    }
    val result = mutableListOf<CameraFrame>()
    frames.find {
        it.id == camera.defaultFrame
    }?.let {
        result.add(it)
    }

    result.add(CameraFrame.noneFrame)
    for (frameId in frameIdList) {
        // The default frame is skipped here because it was already placed at the front.
        if (frameId == camera.defaultFrame) continue
        frames.find {
            it.id == frameId
        }?.let {
            result.add(it)
        }
    }

    return result
}
