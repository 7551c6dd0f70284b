/*
 * Combines the edit view model's trim start and position states and passes each latest pair to
 * EditTrimRangeUpdater. The final collect() only keeps the combined flow running.
 */
package com.prilaren.camcorder.activity

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class EditStateObserver(private val activity: EditActivity) {

    suspend fun invokeSuspend() {
        combine(
            activity.editViewModel.trimStartState,
            activity.editViewModel.positionState,
        ) { start, end -> EditTrimRangeUpdater(activity).update(start, end) }.collect()
    }
}
