/*
 * Collects the project view model's itemsFlow into a FragmentFlowCollector built with 4.
 */
package com.prilaren.camcorder.project.frag

import com.prilaren.camcorder.project.vm.ProjectVM

suspend fun ProjectFragment.collectProjectItems(projectVm: Lazy<ProjectVM>) {
    projectVm.value.itemsFlow.collect(FragmentFlowCollector(this, 4))
}
