/*
 * Collector stage that treats each incoming value as a list of CameraFrame. It passes downstream
 * only the list that FrameManager.filterByMinVersion returns for it.
 */
package com.prilaren.camcorder.camerakit.frame.manager

import com.prilaren.camcorder.model.frame.CameraFrame
import kotlinx.coroutines.flow.FlowCollector

class MappedFrameFlow(
    private val downstream: FlowCollector<Any>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val frames = value as List<CameraFrame>
        val validFrames = FrameManager.filterByMinVersion(frames)
        downstream.emit(validFrames)
    }
}
