package com.prilaren.camcorder.activity

class EditTrimRangeUpdater(private val activity: EditActivity) {
    /**
     * Returns early on an empty list. Otherwise selectedIndex must be a valid index into items.
     */
    suspend fun update(newStart: Long, newEnd: Long) {
        if (activity.editViewModel.items.value.isEmpty()) return
        activity.editViewModel.items.value[activity.editViewModel.selectedIndex.value].rangeStart = newStart
        activity.editViewModel.items.value[activity.editViewModel.selectedIndex.value].rangeEnd = newEnd
    }
}
