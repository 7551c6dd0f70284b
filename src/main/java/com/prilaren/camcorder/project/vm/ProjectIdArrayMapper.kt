/*
 * Reduces each emitted project list to a LongArray of their ids in list order: ids 4 and 9 become
 * [4, 9], and an empty list gives an empty array.
 */
package com.prilaren.camcorder.project.vm

import com.prilaren.camcorder.model.Project
import kotlinx.coroutines.flow.FlowCollector

// transform Project list into project id array
private class ProjectIdArrayMapper(private val downstream: FlowCollector<LongArray>) :
    FlowCollector<List<Project>> {
    override suspend fun emit(value: List<Project>) {
        value.map { it.id }.toLongArray().let {
            downstream.emit(it)
        }
    }
}
