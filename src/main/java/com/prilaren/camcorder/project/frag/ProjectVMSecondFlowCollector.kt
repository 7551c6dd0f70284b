/*
 * Collects the ProjectVM's itemEvents flow into a ProjectFragmentFlowCollector tagged 2. The call
 * suspends until the flow ends or the caller's coroutine is cancelled.
 */
package com.prilaren.camcorder.project.frag

import com.prilaren.camcorder.project.vm.ProjectVM
import kotlinx.coroutines.CoroutineScope

class ProjectVMSecondFlowCollector(
  val `$projectVM$delegate`: Lazy<ProjectVM>,
  val `this$0`: ProjectFragment
) {
    public suspend operator fun invoke(scope: CoroutineScope) {
        ProjectFragment.`projectVmOf`(`$projectVM$delegate`).itemEvents.collect(ProjectFragmentFlowCollector(`this$0`,
                2))
    }
}
