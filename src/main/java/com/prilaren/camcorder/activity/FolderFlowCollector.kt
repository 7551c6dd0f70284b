package com.prilaren.camcorder.activity

import com.prilaren.album.bean.MediaFolder
import com.prilaren.camcorder.activity.vm.AlbumViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the folder the album shows; each newly shown folder gets its live photos scanned.
 */
class FolderFlowCollector(private val viewModel: AlbumViewModel, private val kind: Int) : FlowCollector<MediaFolder> {
    override suspend fun emit(value: MediaFolder) {
        viewModel.reload(false)
    }
}
