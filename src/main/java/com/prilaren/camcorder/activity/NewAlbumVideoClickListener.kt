/*
 * Click handler that switches the new-album screen to video media through selectMediaType.
 */
package com.prilaren.camcorder.activity

import android.view.View
import com.prilaren.album.bean.MediaType

class NewAlbumVideoClickListener(private val activity: NewAlbumActivity) : Function1<View, Unit> {
    override fun invoke(it: View) {
        activity.selectMediaType(MediaType.VIDEO)
    }
}
