/*
 * Forwards each reported width and height unchanged to the view model's updateSize.
 */
package com.prilaren.camcorder.camerakit.frag

class ImportPhotoSizeListener(private val fragment: ImportPhotoCameraFragment) : (Int, Int) -> Unit {
    override fun invoke(width: Int, height: Int) {
        fragment.cameraVM.updateSize(width, height)
    }
}
