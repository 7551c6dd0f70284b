/*
 * Collects the album ViewModel's mediaType flow into NewAlbumFlowCollector2 with argument 3 until
 * the flow ends or is cancelled.
 */
package com.prilaren.camcorder.activity

import kotlinx.coroutines.CoroutineScope

class NewAlbumFirstStateCollector(private val activity: NewAlbumActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        activity.albumViewModel.mediaType.collect(NewAlbumFlowCollector2(activity, 3))
    }
}
