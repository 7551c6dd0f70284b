/*
 * Combines the current media, clear events and media type flows, passing each combined triple to a
 * new AlbumLoadingStateUpdater until the collecting coroutine is cancelled.
 */
package com.prilaren.camcorder.activity

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

internal suspend fun NewAlbumActivity.collectStateCoroutine() {
    combine(
        albumViewModel.currentMedia,
        albumViewModel.clearEventFlow,
        albumViewModel.mediaType
    ) { folder, clear, mediaType ->
        AlbumLoadingStateUpdater(this)(folder, clear, mediaType)
    }.collect()
}
