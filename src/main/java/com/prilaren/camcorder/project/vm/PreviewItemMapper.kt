/*
 * Turns each emitted project list into a list of preview items in the same order and passes the
 * whole list downstream in one emission.
 */
package com.prilaren.camcorder.project.vm

import com.prilaren.camcorder.exoplayer.PreviewItem
import com.prilaren.camcorder.model.Project
import kotlinx.coroutines.flow.FlowCollector

// transform Project list into PreviewItem list
private class PreviewItemMapper(private val downstream: FlowCollector<List<PreviewItem>>) :
    FlowCollector<List<Project>> {
    override suspend fun emit(value: List<Project>) {
        // The list index becomes each item's position. Type 1 takes the video path built from the
        // project id, and every other type takes the image path. The last argument is always 0.
        value.mapIndexed { index, project ->
            PreviewItem(
                index,
                if (project.type == 1) Project.getVideoPath(project.id) else Project.getImagePath(
                    project.id
                ),
                project.duration,
                project.width,
                project.height,
                project.type,
                0
            )
        }.also {
            downstream.emit(it)
        }
    }
}
