/*
 * Forwards each project's frame id downstream and falls back to the id of CameraFrame.noneFrame
 * when the project or its frame is null, so the collector gets a value in both cases.
 */
package com.prilaren.camcorder.project.vm

import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.model.frame.CameraFrame
import kotlinx.coroutines.flow.FlowCollector

private class FrameIdMapper(private val downstream: FlowCollector<String>) : FlowCollector<Project?> {
    override suspend fun emit(value: Project?) {
        downstream.emit(value?.frame ?: CameraFrame.noneFrame.id)
    }
}
