/*
 * Builds the ordered frame list for one camera, resolving frame ids against the full frame list:
 * the camera's default frame, then the none frame, then its other assigned frames.
 */
package com.prilaren.camcorder.camerakit.vm

import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.frame.CameraFrame

class CameraFrameListBuilder {
    suspend operator fun invoke(
        camera: AnalogCamera,
        allCameraFramesMap: Map<String, List<String>>,
        frames: List<CameraFrame>,
    ): List<CameraFrame> {
        // first frame is default
        val cameraFrames = mutableListOf<String>()
        val cameraFramesUnordered = allCameraFramesMap[camera.id]
        cameraFramesUnordered?.let {
            cameraFrames.addAll(it)
        }
        val cameraFrameList = mutableListOf<CameraFrame>()
        frames.firstOrNull { it.id == camera.defaultFrame }?.also {
            cameraFrameList.add(it)
        }
        // The none frame comes right after the default frame, or first when the default id has no
        // match in frames.
        cameraFrameList.add(CameraFrame.noneFrame)
        cameraFrames.forEach {
            // Skipping the default id stops it from appearing twice, and assigned ids with no
            // matching frame are dropped silently.
            if (it != camera.defaultFrame) {
                frames.firstOrNull { frame -> frame.id == it }?.apply {
                    cameraFrameList.add(this)
                }
            }
        }
        return cameraFrameList
    }
}
