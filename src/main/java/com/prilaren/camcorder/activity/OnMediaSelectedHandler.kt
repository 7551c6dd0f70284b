/*
 * Handles a tap on an album item: media that validateMedia rejects stops here. Otherwise a
 * ShowAlbumPreviewTask for that index runs on the main dispatcher in the activity's
 * lifecycleScope, which cancels it when the lifecycle is destroyed.
 */
package com.prilaren.camcorder.activity

import androidx.lifecycle.lifecycleScope
import com.prilaren.album.bean.AlbumMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OnMediaSelectedHandler(private val activity: NewAlbumActivity) : (Int, AlbumMedia) -> Unit {

    override fun invoke(index: Int, albumMedia: AlbumMedia) {
        if (!activity.validateMedia(albumMedia, true)) return

        activity.lifecycleScope.launch(Dispatchers.Main) {
            ShowAlbumPreviewTask(activity, index).run(this)
        }
    }
}
