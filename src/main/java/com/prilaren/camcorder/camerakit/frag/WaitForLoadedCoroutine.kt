package com.prilaren.camcorder.camerakit.frag

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class WaitForLoadedCoroutine(
    private val fragment: ImageVideoCameraFragment,
) {
    /**
     * Returns only once the live photo's capture is over: its result was handed back and loading
     * cleared. It suspends meanwhile.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.cameraVM.isLoading.first { !it }
    }
}
