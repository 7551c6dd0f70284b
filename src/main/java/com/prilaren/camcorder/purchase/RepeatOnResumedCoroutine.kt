/*
 * Restarts the dialog's countdown each time it reaches RESUMED; repeatOnLifecycle cancels the
 * block when the dialog pauses.
 */
package com.prilaren.camcorder.purchase

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class RepeatOnResumedCoroutine(private val dialog: PurchaseDialog) {
    suspend fun run() {
        dialog.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            dialog.restartCountdown()
        }
    }
}
