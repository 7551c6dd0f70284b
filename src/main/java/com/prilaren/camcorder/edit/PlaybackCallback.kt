package com.prilaren.camcorder.edit

/**
 * What the cut timeline asks of its panel while a handle or the timeline is dragged.
 */
interface PlaybackCallback {
    /** Remembers the kept range before a handle drag, for the undo step. */
    fun captureRange()

    /** Seeks playback to a time in microseconds. */
    fun seekTo(time: Long)
}
