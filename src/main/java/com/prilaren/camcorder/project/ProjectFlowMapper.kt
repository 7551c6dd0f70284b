package com.prilaren.camcorder.project

import app.ui.ProjectEntity
import com.prilaren.camcorder.model.Project
import kotlinx.coroutines.flow.FlowCollector

/** Turns each list of project rows into Projects, in order (see ProjectRepository.observeProjects). */
class ProjectFlowMapper(private val downstream: FlowCollector<List<Project>>) : FlowCollector<List<ProjectEntity>> {
    override suspend fun emit(value: List<ProjectEntity>) {
        downstream.emit(value.map { it.toProject() })
    }
}
