/*
 * Turns the album's current media list into preview items, one per entry in the same order, so
 * each item's index matches its position. Each item gets a type code and dimensions that account
 * for rotation.
 */
package com.prilaren.camcorder.activity

import com.prilaren.album.bean.AlbumMedia
import com.prilaren.camcorder.exoplayer.PreviewItem

class BuildPreviewItemsTask(private val activity: NewAlbumActivity) {

    suspend operator fun invoke(): List<PreviewItem> {
        val selectedMedias = activity.albumViewModel.currentMedia.value.images
        return selectedMedias.mapIndexed { index: Int, media: AlbumMedia ->
            // 1 = video, 3 = live photo, 2 = still image
            val type = when {
                media.isVideo -> 1
                // Video takes precedence over live; isLive is compared to true, so a null answer
                // falls through to still image.
                activity.albumViewModel.isLive(media.path) == true -> 3
                else -> 2
            }
            // For 90 or 270 degree orientation the stored width and height are passed in swapped
            // order; every other orientation keeps them as stored.
            if (media.orientation == 90 || media.orientation == 270) {
                PreviewItem(
                    index,
                    media.path,
                    media.duration,
                    media.height,
                    media.width,
                    type,
                    media.loadState
                )
            } else {
                PreviewItem(
                    index,
                    media.path,
                    media.duration,
                    media.width,
                    media.height,
                    type,
                    media.loadState
                )
            }
        }
    }
}
