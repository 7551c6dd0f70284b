/*
 * Callback that forwards the received string to the fragment's cameraVM.removeMedia.
 */
package com.prilaren.camcorder.camerakit.frag

class ImportPhotoInputHandler(
    private val fragment: ImportPhotoCameraFragment
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        fragment.cameraVM.removeMedia(it)
    }
}
