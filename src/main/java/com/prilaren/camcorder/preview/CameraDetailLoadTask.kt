package com.prilaren.camcorder.preview

import kotlinx.coroutines.CoroutineScope

suspend fun BaseCameraDetailFragment.loadCameraDetail() {
	// Delegates entirely to BaseCameraDetailFragment.playPurchaseSucDialog, passing this fragment.
	playPurchaseSucDialog()
}

/**
 * Run when the camera detail screen is shown again after a purchase that made the user pro (see
 * loadCameraDetail).
 */
class CameraDetailLoadTask(private val fragment: BaseCameraDetailFragment, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.loadCameraDetail()
    }
}
