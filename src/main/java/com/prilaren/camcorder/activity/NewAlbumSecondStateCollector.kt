/*
 * Collects the album ViewModel's selectedPaths flow into NewAlbumFlowCollector2 with argument 4
 * until the flow ends or is cancelled.
 */
package com.prilaren.camcorder.activity

import kotlinx.coroutines.CoroutineScope

class NewAlbumSecondStateCollector(private val activity: NewAlbumActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        activity.albumViewModel.selectedPaths.collect(NewAlbumFlowCollector2(activity, 4))
    }
}
