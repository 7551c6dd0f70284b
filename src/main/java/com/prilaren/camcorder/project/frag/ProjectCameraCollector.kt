/*
 * Collects the project view model's itemMapper flow into a FragmentFlowCollector built with 3.
 */
package com.prilaren.camcorder.project.frag

import com.prilaren.camcorder.project.vm.ProjectVM

suspend fun ProjectFragment.collectProjectCameras(projectVm: Lazy<ProjectVM>) {
    projectVm.value.itemMapper.collect(FragmentFlowCollector(this, 3))
}
