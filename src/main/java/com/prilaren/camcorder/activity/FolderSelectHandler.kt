/*
 * Applies a folder the user picked: its path becomes folderPathState, false is emitted on
 * dismissEvents, and loaded is reset.
 */
package com.prilaren.camcorder.activity

import com.prilaren.album.bean.MediaFolder
import kotlinx.coroutines.flow.update

class FolderSelectHandler(
    private val activity: NewAlbumActivity
) : (MediaFolder) -> Unit {

    override fun invoke(folder: MediaFolder) {
        activity.albumViewModel.folderPathState.update {
            folder.path
        }
        activity.albumViewModel.dismissEvents.tryEmit(false)
        activity.albumViewModel.loaded = false
    }

}
