/*
 * Looks up each emitted id with getProjectById on the database dispatcher. Once withContext
 * returns, it emits the project, which may be null, downstream in the collector's own context.
 */
package com.prilaren.camcorder.project.vm

import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.project.getProjectById
import com.prilaren.camcorder.project.db.ProjectDatabase
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

private class ProjectByIdFlowCollector(private val downstream: FlowCollector<Project?>) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        withContext(ProjectDatabase.dbDispatcher) {
            getProjectById(value)
        }.let {
            downstream.emit(it)
        }
    }
}
