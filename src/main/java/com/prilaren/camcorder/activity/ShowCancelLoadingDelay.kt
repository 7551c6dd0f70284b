/*
 * Waits three seconds and then reveals the cancel text on the loading view. If the coroutine is
 * cancelled during the delay, the text stays hidden.
 */
package com.prilaren.camcorder.activity

import androidx.core.view.isVisible
import kotlinx.coroutines.delay

class ShowCancelLoadingDelay(private val activity: NewAlbumActivity) {

    suspend operator fun invoke() {
        delay(3000L)
        activity.binding.tvEditLoadingCancel.isVisible = true
    }
}
