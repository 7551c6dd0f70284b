/*
 * Shows or hides the album screen's empty view and its two live-photo loading views, and picks the
 * empty message by media type, using storage access, whether the folder has content or is the
 * loading placeholder, and whether selection is under way.
 */
package com.prilaren.camcorder.activity

import androidx.core.view.isVisible
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.album.bean.MediaFolder
import com.prilaren.album.bean.MediaType

class AlbumLoadingStateUpdater(
    private val activity: NewAlbumActivity
) : suspend (MediaFolder, Boolean, MediaType) -> Unit {
    override suspend operator fun invoke(folder: MediaFolder, selecting: Boolean, type: MediaType) {
        val ready = permission.PermissionChecks.hasStorageAccess()
        val loading = folder.path == "_LOADING_"
        val nonEmpty = loading || folder.images.isNotEmpty()
        val live = type == MediaType.LIVE_PHOTO

        activity.binding.apply {
            // Example: with access granted, an empty LIVE_PHOTO folder while selecting hides the
            // empty view, shows the full-screen loading and hides the bottom one; without access
            // only the empty view shows.
            llEmptyContainer.isVisible =
                (!ready) || !(nonEmpty || (live && selecting))
            clBottomLiveLoading.isVisible =
                ready && nonEmpty && live && selecting
            clFullLiveLoading.isVisible =
                ready && !nonEmpty && live && selecting

            emptyText.text = when (type) {
                MediaType.LIVE_PHOTO -> activity.getString(R.string.album_not_found_live_photo)
                MediaType.VIDEO -> activity.getString(R.string.album_not_found_video)

                MediaType.IMAGE,
                MediaType.ALL -> activity.getString(R.string.album_not_found_image)
            }
        }
    }
}
