/*
 * Waits one second, hides the hint view if it is still visible, then cancels and clears loadJob.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View
import kotlinx.coroutines.delay

suspend fun CommonCameraFragment.HintHideJob() {
    delay(1000)
    if (binding.hintView.visibility == View.VISIBLE) {
        binding.hintView.visibility = View.GONE
    }
    loadJob?.cancel()
    loadJob = null
}
