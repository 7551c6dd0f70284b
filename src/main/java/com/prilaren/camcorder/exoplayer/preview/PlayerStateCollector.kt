/*
 * Suspends while collecting the view model's exposureStateFlow, handing each value to a
 * FlowDispatchHandler bound to this view.
 */
package com.prilaren.camcorder.exoplayer.preview

import com.prilaren.camcorder.activity.FlowDispatchHandler

internal suspend fun PreviewPlayerView.runStateCollector() {
    val vm = PreviewPlayerView.viewModelOf(this)
    vm.exposureStateFlow.collect(FlowDispatchHandler(this, 7))
}
