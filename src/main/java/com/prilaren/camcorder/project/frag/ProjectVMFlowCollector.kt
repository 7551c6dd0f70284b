/*
 * Collects the ProjectVM's multiSelectMode flow into a ProjectFragmentFlowCollector tagged 1. The
 * call suspends until that flow ends or the coroutine is cancelled.
 */
package com.prilaren.camcorder.project.frag

import com.prilaren.camcorder.project.vm.ProjectVM
import kotlinx.coroutines.CoroutineScope

class ProjectVMFlowCollector(
  val `$projectVM$delegate`: Lazy<ProjectVM>,
  val `this$0`: ProjectFragment
) {
    public suspend operator fun invoke(scope: CoroutineScope) {
        ProjectFragment.`projectVmOf`(`$projectVM$delegate`).multiSelectMode.collect(ProjectFragmentFlowCollector(`this$0`,
                1))
    }
}
