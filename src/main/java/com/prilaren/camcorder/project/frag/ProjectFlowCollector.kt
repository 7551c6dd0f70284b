/*
 * Collects stateFlow from the view model that the fragment's previewVmOf returns, into a
 * ProjectIdFlowCollector. The Lazy ProjectVM delegate is passed through without reading its value.
 */
package com.prilaren.camcorder.project.frag

import com.prilaren.camcorder.project.vm.ProjectVM
import kotlinx.coroutines.CoroutineScope

class ProjectFlowCollector(
    private val fragment: ProjectFragment,
    private val projectVmDelegate: Lazy<ProjectVM>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.previewVmOf().stateFlow.collect(ProjectIdFlowCollector(fragment, projectVmDelegate))
    }
}
