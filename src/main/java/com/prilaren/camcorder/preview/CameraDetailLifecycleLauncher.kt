/*
 * Suspends until the lifecycle is destroyed, rerunning the resume handler each time the fragment
 * reaches RESUMED and cancelling it when it drops below.
 */
package com.prilaren.camcorder.preview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun CameraDetailFragment.launchCameraDetailLifecycle() {
	repeatOnLifecycle(Lifecycle.State.RESUMED) {
		handleCameraDetailResume()
	}
}
