/*
 * Click handler that switches the album activity to the live photo media type and ignores the
 * clicked view.
 */
package com.prilaren.camcorder.activity

import android.view.View
import com.prilaren.album.bean.MediaType

class LivePhotoClickHandler(private val activity: NewAlbumActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        activity.selectMediaType(MediaType.LIVE_PHOTO)
    }
}
