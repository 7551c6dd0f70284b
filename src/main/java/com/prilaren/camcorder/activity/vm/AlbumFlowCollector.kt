/*
 * Passes each filteredMedia value to a FolderFlowCollector; collect only ends on cancellation,
 * since state flows never complete.
 */
package com.prilaren.camcorder.activity.vm

import com.prilaren.camcorder.activity.FolderFlowCollector

class AlbumFlowCollector(private val viewModel: AlbumViewModel) {
    suspend fun collect() {
        viewModel.filteredMedia.collect(FolderFlowCollector(viewModel, 1))
    }
}
