package com.prilaren.camcorder.camerakit.frag

import kotlinx.coroutines.CoroutineScope

class WaitForLoadedCoroutine(
    private val fragment: ImageVideoCameraFragment,
) {
    /**
     * Returns only once the state is 3 or more; the loop body never suspends.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // spins until the record state value reaches 3
        while ((fragment.recordStateVM.recordingState.value as Number).toInt() < 3) {
        }
    }
}
