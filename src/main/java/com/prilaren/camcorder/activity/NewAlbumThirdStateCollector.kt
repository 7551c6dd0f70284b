/*
 * Collects the album ViewModel's refreshEventFlow into NewAlbumFlowCollector2 with argument 5
 * until the flow ends or is cancelled.
 */
package com.prilaren.camcorder.activity

import kotlinx.coroutines.CoroutineScope

class NewAlbumThirdStateCollector(private val activity: NewAlbumActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        activity.albumViewModel.refreshEventFlow.collect(NewAlbumFlowCollector2(activity, 5))
    }
}
