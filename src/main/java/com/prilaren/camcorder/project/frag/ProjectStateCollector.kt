/*
 * Reads the lazy ProjectVM's value, which creates the view model if nothing accessed it before. It
 * then collects its refreshEvents into a ProjectFragmentFlowCollector built with the fragment and
 * 0.
 */
package com.prilaren.camcorder.project.frag

import com.prilaren.camcorder.project.vm.ProjectVM
import kotlinx.coroutines.CoroutineScope

class ProjectStateCollector(
    private val projectVmDelegate: Lazy<ProjectVM>,
    private val fragment: ProjectFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        projectVmDelegate.value.refreshEvents.collect(ProjectFragmentFlowCollector(fragment, 0))
    }
}
