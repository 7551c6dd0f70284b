/*
 * Forces the lazy ProjectVM, then collects its filterFlow into a ProjectFilterCollector tagged 0
 * until cancelled.
 */
package com.prilaren.camcorder.project.frag

import com.prilaren.camcorder.project.vm.ProjectVM

private suspend fun projectVmStateSuspend(projectVMDelegate: Lazy<ProjectVM>) {
    val viewModel: ProjectVM = projectVMDelegate.value
    val filterState = viewModel.filterFlow

    filterState.collect(ProjectFilterCollector(projectVMDelegate, 0))
}
