/*
 * Collects the fragment view model's cameraState flow, passing every emission to a
 * FlowDispatchHandler built with the fragment and 9.
 */
package com.prilaren.camcorder.preview

import com.prilaren.camcorder.activity.FlowDispatchHandler

class RecordToUnlockCollector(
    private val fragment: BaseRecordToUnlockFragment
) {
    suspend fun collect() {
        fragment.viewModel.cameraState.collect(
            FlowDispatchHandler(
                fragment,
                9
            )
        )
    }
}
