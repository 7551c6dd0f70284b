/*
 * Writes a new trim start and end onto the edit item at the current progress index. It does
 * nothing when there are no items.
 */
package com.prilaren.camcorder.activity

class EditTrimRangeUpdater(private val activity: EditActivity) {
    suspend fun update(newStart: Long, newEnd: Long) {
        if (activity.editViewModel.itemsState.value.isEmpty()) return
        activity.editViewModel.itemsState.value[activity.editViewModel.progressState.value].startTime = newStart
        activity.editViewModel.itemsState.value[activity.editViewModel.progressState.value].endTime = newEnd
    }
}
