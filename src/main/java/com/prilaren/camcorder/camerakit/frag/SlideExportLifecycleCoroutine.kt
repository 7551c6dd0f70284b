/*
 * Runs SlideExportCheckCoroutine each time the fragment reaches RESUMED and cancels it when the
 * fragment drops below RESUMED; observe suspends until the lifecycle is destroyed.
 */
package com.prilaren.camcorder.camerakit.frag

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class SlideExportLifecycleCoroutine(private val fragment: SlideCameraExportFragment) {
    suspend fun observe() {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            SlideExportCheckCoroutine(fragment)()
        }
    }
}
