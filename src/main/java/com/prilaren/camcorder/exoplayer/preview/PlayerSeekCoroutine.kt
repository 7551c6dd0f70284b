/*
 * Seeks the player to each requested position, then waits for an end-of-playback event before
 * taking the next request; any exception ends the loop.
 */
package com.prilaren.camcorder.exoplayer.preview

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.runSeekCoroutine(owner: PreviewPlayerView) {
    while (isActive) try {
        val value = owner.seekToStartRequests.receive()
        owner.player?.seekTo(value)
        owner.endOfPlaybackEvents.receive()
    } catch (e: Exception) {
        break
    }
}
