/*
 * Forwards each project's camera downstream, sending the literal text "null" when the project or
 * its camera is null.
 */
package com.prilaren.camcorder.project.vm

import com.prilaren.camcorder.model.Project
import kotlinx.coroutines.flow.FlowCollector

private class CameraNameMapper(private val downstream: FlowCollector<String>) : FlowCollector<Project?> {
    override suspend fun emit(value: Project?) {
        downstream.emit(value?.camera ?: "null")
    }
}
