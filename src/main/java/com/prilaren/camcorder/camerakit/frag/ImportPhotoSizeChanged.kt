/*
 * Callback that passes its two integer arguments unchanged, in order, to cameraVM.moveCamera.
 */
package com.prilaren.camcorder.camerakit.frag

class ImportPhotoSizeChanged(
    private val fragment: ImportPhotoCameraFragment
) : Function2<Int, Int, Unit> {
    override fun invoke(p1: Int, p2: Int) {
        fragment.cameraVM.moveCamera(p1, p2)
    }
}
