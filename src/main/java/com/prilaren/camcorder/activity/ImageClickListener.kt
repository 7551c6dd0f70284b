/*
 * Selects the image media type on the album screen when a view is clicked.
 */
package com.prilaren.camcorder.activity

import android.view.View
import com.prilaren.album.bean.MediaType

class ImageClickListener(
    private val activity: NewAlbumActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.selectMediaType(MediaType.IMAGE)
    }
}
