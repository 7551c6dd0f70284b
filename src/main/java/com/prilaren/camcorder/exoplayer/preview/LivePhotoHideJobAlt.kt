/*
 * After a 300 ms delay, hides the owner's live photo badge and starts live playback, unless the
 * calling coroutine was cancelled first.
 */
package com.prilaren.camcorder.exoplayer.preview

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.hideLivePhotoAlt(owner: PreviewPhotoViewOld) {
    delay(300L)
    if (isActive) {
        owner.binding.ivLivePhoto.visibility = View.GONE
        owner.playLivePhoto()
    }
}
