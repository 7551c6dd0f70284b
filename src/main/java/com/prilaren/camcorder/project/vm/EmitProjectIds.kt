/*
 * Sends the ids through itemEvents as one LongArray in list order.
 */
package com.prilaren.camcorder.project.vm

class EmitProjectIds(
    private val vm: ProjectVM,
    private val ids: List<Long>,
) {

    suspend operator fun invoke() {
        vm.itemEvents.emit(ids.toLongArray())
    }

}
