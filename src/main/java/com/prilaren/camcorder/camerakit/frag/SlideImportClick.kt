package com.prilaren.camcorder.camerakit.frag

import android.view.View

/**
 * Click handler: passes a fixed tag to d.Z, then opens the media picker.
 */
internal class SlideImportClick(private val f: ImportPhotoCameraFragment) : Function1<View, Unit> {

    override fun invoke(view: View) {
        com.bumptech.glide.d.Z("slide_导入")
        f.openAlbum()
    }
}
