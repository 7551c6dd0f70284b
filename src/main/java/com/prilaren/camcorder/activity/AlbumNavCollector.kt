/*
 * Collects the nav view model's preview requests into FlowDispatchHandler, using selector 0.
 */
package com.prilaren.camcorder.activity

class AlbumNavCollector(private val activity: AlbumActivity) {
    suspend fun run() {
        activity.navViewModel.previewRequestsFlow.collect(FlowDispatchHandler(activity, 0))
    }
}
