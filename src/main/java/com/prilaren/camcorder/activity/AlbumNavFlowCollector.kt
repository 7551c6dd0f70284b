/*
 * Suspends while it collects the activity's preview requests flow into a NewAlbumFlowCollector2
 * built with 0.
 */
package com.prilaren.camcorder.activity

class AlbumNavFlowCollector(private val activity: NewAlbumActivity) {
    suspend fun observe() {
        activity.navViewModel.previewRequestsFlow.collect(NewAlbumFlowCollector2(activity, 0))
    }
}
