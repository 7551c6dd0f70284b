/*
 * Suspends while collecting the album view model's current media flow into NewAlbumFlowCollector2.
 */
package com.prilaren.camcorder.activity

class AlbumStateCollector(private val activity: NewAlbumActivity) {
    suspend fun invokeSuspend() {
        activity.albumViewModel.currentMedia.collect(NewAlbumFlowCollector2(activity, 2))
    }
}
