package com.prilaren.camcorder.activity

import androidx.lifecycle.viewModelScope
import com.prilaren.album.bean.MediaType
import com.prilaren.camcorder.activity.vm.LoadFoldersCoroutine
import kotlinx.coroutines.CoroutineScope

class AlbumLoadTask(val activity: NewAlbumActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (kotlin.coroutines.h_2.x()) {
            var viewModel = activity.getAlbumViewModel()
            var mediaType = viewModel.albumConfig.mediaType
            // A null media type in the config means all media are loaded.
            if (mediaType == null) {
                mediaType = MediaType.ALL
            }
            // The initial flag is set before folder loading starts and before the reload.
            viewModel.initial = true
            kotlinx.coroutines.k0_2.t(viewModel.viewModelScope, kotlinx.coroutines.t0.b, null, LoadFoldersCoroutine(viewModel, mediaType, null), 2)
            activity.getAlbumViewModel().reload(true)
        }
        val selectedPaths = activity.getAlbumViewModel().selectedPaths
        val selectedPathsSet = selectedPaths.value as Iterable<*>
        val newList = ArrayList<Any?>()
        val iterator = selectedPathsSet.iterator()
        while (iterator.hasNext()) {
            val path = iterator.next()
            // Casts each entry to String, so a non-string entry throws; only paths passing the
            // check are kept.
            if (android.support.v4.media.e_2.B(path as String)) {
                newList.add(path)
            }
        }
        // Retries until the filtered set is stored without a concurrent change in between.
        do {
            val currentSet = selectedPaths.value
            val added = selectedPaths.compareAndSet(currentSet, kotlin.collections.d0_2.Y0(newList))
        } while (!added)
        // The count is taken from selectedItems, not from the filtered paths.
        NewAlbumActivity.updateSelectedCount(activity, (activity.getAlbumViewModel().selectedItems.value as Set<*>).size)
        activity.refreshSelection()
    }
}
