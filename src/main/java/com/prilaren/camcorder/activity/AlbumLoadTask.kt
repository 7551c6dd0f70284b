/*
 * Refreshes the album screen's state. With storage access it starts a folder load and a reload.
 * With or without access, it then trims the stored selection to paths whose files still exist and
 * pushes the new count and selection to the activity. The trimming runs right after the load is
 * launched, so it is not ordered against that background work.
 */
package com.prilaren.camcorder.activity

import androidx.lifecycle.viewModelScope
import com.prilaren.album.bean.MediaType
import com.prilaren.camcorder.activity.vm.LoadFoldersCoroutine
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AlbumLoadTask(val activity: NewAlbumActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (permission.PermissionChecks.hasStorageAccess()) {
            var viewModel = activity.albumViewModel
            var mediaType = viewModel.albumConfig.mediaType
            // A missing media type falls back to MediaType.ALL for the folder load.
            if (mediaType == null) {
                mediaType = MediaType.ALL
            }
            viewModel.isInitial = true
            // The block runs on Dispatchers.IO in viewModelScope and is not awaited, so
            // reload(true) runs as soon as the job is launched.
            viewModel.viewModelScope.launch(Dispatchers.IO) { LoadFoldersCoroutine(viewModel, mediaType) }
            activity.albumViewModel.reload(true)
        }
        val selectedPaths = activity.albumViewModel.selectedPathsState
        val selectedPathsSet = selectedPaths.value as Iterable<*>
        val newList = ArrayList<String>()
        val iterator = selectedPathsSet.iterator()
        while (iterator.hasNext()) {
            val path = iterator.next()
            // Each entry is cast to String, so an entry of any other type throws. For a selection
            // a, b, c where b's file was deleted, newList becomes a, c in the same order.
            if (File(path as String).exists()) {
                newList.add(path)
            }
        }
        // Retries the compare-and-set until it wins, and LinkedHashSet keeps newList's order.
        do {
            val currentSet = selectedPaths.value
            val added = selectedPaths.compareAndSet(currentSet, LinkedHashSet(newList))
        } while (!added)
        // The count is taken from the stored selection.
        NewAlbumActivity.updateSelectionCount(activity, activity.albumViewModel.selectedPaths.value.size)
        activity.refreshSelection()
    }
}
