/*
 * Reapplies isEnabled to the camera on resume, but only once hasSetFlag is set.
 */
package com.prilaren.camcorder.preview

suspend fun CameraDetailFragment.handleCameraDetailResume() {
	if (hasSetFlag) {
		setCameraEnabled(isEnabled)
	}
}
