/*
 * Launches a coroutine in the given scope that collects the view model's filterKeyFlow into a
 * FlowDispatchHandler built from that view model and 12.
 */
package com.prilaren.camcorder.project.vm

import com.prilaren.camcorder.activity.FlowDispatchHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ProjectVmLaunchCoroutine(private val vm: ProjectVM) {
    fun start(scope: CoroutineScope) {
        scope.launch {
            vm.filterKeyFlow
                .collect(FlowDispatchHandler(vm, 12))
        }
    }
}
