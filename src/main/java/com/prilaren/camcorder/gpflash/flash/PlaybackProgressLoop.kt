/*
 * Turns each time value from the adapter's actionChannel into a fraction of the player's duration
 * and pushes it onto the fragment's progress bar, until the channel is cancelled.
 */
package com.prilaren.camcorder.gpflash.flash

import androidx.media3.common.Player

suspend fun playbackProgressLoop(adapter: GpFlashAdapter) {
    for (t in adapter.actionChannel) {
        val player = adapter.player
        // Values are skipped unless the player is ready and actually playing.
        if (player == null ||
            player.run { !playWhenReady || playbackState != Player.STATE_READY || !isPlaying }
        ) {
            continue
        }

        val duration = player.duration
        // On the second-to-last page t wraps: duration 4000, t 9000 gives 1000, so 0.25.
        val progressPos = if (adapter.selectedPosition == adapter.itemCount - 2) {
            t % duration
        } else {
            t
        }

        // Elsewhere the value is clamped to 0 to 1: t 5000 over 4000 gives 1.
        val value = Math.min(progressPos * 1f / duration, 1f).run {
            if (this < 0f) 0f else this
        }

        val callback = adapter.flashHost as FlashPageController
        callback.fragment.binding.progressBar.setPlayingProgress(value)
    }
}
