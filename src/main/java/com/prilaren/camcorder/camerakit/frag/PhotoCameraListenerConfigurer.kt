/*
 * Fills each PhotoCallbacks slot with a handler bound to one import-photo fragment, so every
 * callback acts on that fragment's views and ViewModel.
 */
package com.prilaren.camcorder.camerakit.frag

import app.ui.slideimport.PhotoCallbacks

class PhotoCameraListenerConfigurer(private val fragment: ImportPhotoCameraFragment) : (PhotoCallbacks) -> Unit {
    override fun invoke(callbacks: PhotoCallbacks) {
        callbacks.primaryCallback = ImportPhotoInputHandler(fragment)
        callbacks.secondaryCallback = ImportPhotoSizeChanged(fragment)
        callbacks.onCameraClick = SlideCaptureClickAction(fragment)
        callbacks.onImportClick = SlideImportClickAction(fragment)
        // The retry slot gets the max-media-count provider, which yields 0 whenever the current
        // camera is not a SlideCamera.
        callbacks.onRetry = MaxMediaCountProvider(fragment)
        // Deleting an item reports the index to updateSize with -1.
        callbacks.deleteCallback = { index: Int -> fragment.cameraVM.updateSize(index, -1) }
    }
}
