/*
 * Calls applyCropRectAction with the latest ratio and crop rect whenever either flow emits, once
 * both have emitted.
 */
package com.prilaren.camcorder.activity

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class EditFlowCollector2(
    private val activity: EditActivity,
) {
    suspend operator fun invoke() {
        activity.editViewModel.ratioFlow
            .combine(activity.editViewModel.cropRectFlow) { ratio, rect ->
                activity.applyCropRectAction(ratio, rect)
            }
            .collect()
    }
}
