/*
 * Sends one project id through the view model's itemEvents, suspending until emit returns.
 */
package com.prilaren.camcorder.project.vm

class EmitProjectId(
    private val vm: ProjectVM,
    private val id: Long,
) {

    suspend operator fun invoke() {
        vm.itemEvents.emit(id)
    }

}
