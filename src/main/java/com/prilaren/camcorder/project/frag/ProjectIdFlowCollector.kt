/*
 * Collects project ids from a flow. For each id other than -1, it sets the ProjectVM's filterKey
 * to "all" and selects the matching repository project if one exists. It then passes -1L to
 * previewEvents.a.
 */
package com.prilaren.camcorder.project.frag

import com.prilaren.camcorder.project.ProjectRepository
import com.prilaren.camcorder.project.vm.ProjectVM
import kotlinx.coroutines.flow.FlowCollector

class ProjectIdFlowCollector(
    val fragment: ProjectFragment,
    val projectVmLazy: Lazy<ProjectVM>,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        onProjectIdChanged(value)
    }

    suspend fun onProjectIdChanged(id: Long) {
        // An id of -1 is ignored with no state change.
        if (id != -1L) {
            ProjectFragment.projectVmOf(projectVmLazy).filterKey.value = "all"
            val project = ProjectRepository.getAllProjects().find { it.id == id }
            if (project != null) {
                ProjectFragment.projectVmOf(projectVmLazy).toggleSelection(project.id)
            }
            ProjectFragment.previewVmOf(fragment).previewEvents.a(-1L)
        }
    }
}
