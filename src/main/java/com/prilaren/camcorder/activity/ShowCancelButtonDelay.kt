/*
 * Shows the loading cancel button after a three-second suspension.
 */
package com.prilaren.camcorder.activity

import android.view.View
import kotlinx.coroutines.delay

suspend fun NewAlbumActivity.showCancelButtonDelay() {

    delay(3_000L)
    binding.tvEditLoadingCancel.visibility = View.VISIBLE

}
