package com.prilaren.camcorder.project.frag

import app.callback2.ThumbCallback
import app.callback2.ThumbClient
import com.prilaren.camcorder.frame.RenderResFactory

// Calls the grab screen makes on its timeline thumbnail client.

/** Drops any extraction still pending, before a new range is started. */
fun ThumbClient.reset() {
    cancelPending()
}

/**
 * Receiver of the extracted thumbnails: a ThumbCallback, or a RenderResFactory whose onResult
 * stores them in the grab screen's view model.
 */
var ThumbClient.callback: Any?
    get() = listener
    set(value) {
        listener = when (value) {
            null -> null
            is ThumbCallback -> value
            is RenderResFactory -> ThumbCallback { frames -> value.onResult(frames) }
            else -> throw IllegalArgumentException("not a thumbnail callback: $value")
        }
    }

/** Extracts thumbnails for [0, durationUs], one per [gapUs]. */
fun ThumbClient.start(durationUs: Long, gapUs: Long) {
    updateRange(durationUs, gapUs)
}

/** Stops the extraction and gives the client back to its manager. */
fun ThumbClient.release() {
    listener = null
    if (!abandoned) {
        abandon()
    }
}
