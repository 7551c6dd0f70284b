package com.prilaren.camcorder.gpflash.flash

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Reloads VIP records each time the fragment reaches RESUMED and cancels the reload whenever it
 * drops below that state.
 */
suspend fun lifecycleRepeatFlow(fragment: GpFlashFragment) {
    with(fragment) {
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            purchaseSyncFlow()
        }
    }
}
