package com.prilaren.camcorder.camerakit.frag

import android.view.View

/**
 * Click handler: passes a fixed tag to Analytics.logSlide, then opens the media picker.
 */
internal class SlideImportClick(private val f: ImportPhotoCameraFragment) : Function1<View, Unit> {

    override fun invoke(view: View) {
        com.bumptech.glide.Analytics.logSlide("slide_导入")
        f.openAlbum()
    }
}
