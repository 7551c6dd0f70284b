/*
 * Passes each time from seekRequests to updateProgress, one at a time and in arrival order.
 */
package com.prilaren.camcorder.exoplayer.preview

internal suspend fun PreviewPlayerView.runSeekLoop() {
    for (time in seekRequests) {
        updateProgress(time)
    }
}
