/*
 * Toggles playback on click, pausing a playing player unless it must seek to start, otherwise
 * starting it, and records the intent in playRequested.
 */
package com.prilaren.camcorder.exoplayer.preview

import android.view.View

class PlayerClickHandler(val owner: PreviewPlayerView) : (View) -> Unit {
    override fun invoke(it: View) {
        owner.playRequested = !owner.internalPlaying
        if (owner.internalPlaying && !owner.needsSeekToStart) {
            owner.pausePlayer()
            return
        }
        owner.startPlayer()
    }
}
