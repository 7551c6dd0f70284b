/*
 * Collects the view model's indexFlow into a ProjectIndexCollector, which is given this fragment
 * and the lazy view model.
 */
package com.prilaren.camcorder.project.frag

import com.prilaren.camcorder.project.vm.ProjectVM

private suspend fun ProjectFragment.projectVmCollectSuspend(projectVMDelegate: Lazy<ProjectVM>) {
    val flow = projectVMDelegate.value.indexFlow
    flow.collect(ProjectIndexCollector(this, projectVMDelegate))
}
