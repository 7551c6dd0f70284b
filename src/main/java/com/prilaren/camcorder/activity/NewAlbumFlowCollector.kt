/*
 * Collects the album view model's dismiss events with a mode-6 collector bound to the activity.
 */
package com.prilaren.camcorder.activity

class NewAlbumFlowCollector(
    private val activity: NewAlbumActivity
) {
    suspend fun run() {
        activity.albumViewModel.dismissEventFlow.collect(NewAlbumFlowCollector2(activity, 6))
    }
}
