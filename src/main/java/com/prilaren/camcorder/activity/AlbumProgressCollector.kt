/*
 * Suspends while collecting the album view model's folders flow into NewAlbumFlowCollector2.
 */
package com.prilaren.camcorder.activity

class AlbumProgressCollector(private val activity: NewAlbumActivity) {
    suspend fun invokeSuspend() {
        activity.albumViewModel.folders.collect(NewAlbumFlowCollector2(activity, 1))
    }
}
