/*
 * Sends playback progress to the view's seekRequests as a Duration, but only while the play button
 * is selected; the second argument is ignored. For example, p1 = 1000002500000 sends 2.5 seconds.
 */
package com.prilaren.camcorder.exoplayer.preview

import kotlin.time.DurationUnit
import kotlin.time.toDuration

class PreviewProgressListener(private val view: PreviewPlayerView) : (Long, Long) -> Unit {
    override fun invoke(p1: Long, p2: Long) {
        with(view) {
            if (binding.playButton.isSelected) {
                // The reported position carries a fixed offset of 10^12 microseconds.
                seekRequests.trySend((p1 - 1000000000000L).toDuration(DurationUnit.MICROSECONDS))
            }
        }
    }
}
