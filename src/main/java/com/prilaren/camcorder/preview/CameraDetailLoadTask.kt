package com.prilaren.camcorder.preview

suspend fun BaseCameraDetailFragment.loadCameraDetail() {
	// Delegates entirely to BaseCameraDetailFragment.playPurchaseSucDialog, passing this fragment.
	playPurchaseSucDialog()
}
