package com.prilaren.camcorder.project.view

import android.graphics.Bitmap
import app.bitmapcache.ThumbBmEntry
import app.callback2.ThumbnailFrame

// Setter-style calls used by the grab screen; the view keeps these values as properties.

fun ProjectPlaybackProgressView.setStartPlayTime(timeUs: Long) {
    startPlayTime = timeUs
}

fun ProjectPlaybackProgressView.setEndPlayTime(timeUs: Long) {
    endPlayTime = timeUs
}

fun ProjectPlaybackProgressView.setTotalTime(timeUs: Long) {
    totalTime = timeUs
}

fun ProjectPlaybackProgressView.setFrameRate(rate: Float) {
    frameRate = if (rate > 0f) rate else 30f
}

fun ProjectPlaybackProgressView.setViewWidthPercentagePerSecond(value: Float) {
    viewWidthPercentagePerSecond = value
}

fun ProjectPlaybackProgressView.setCallback(value: PlaybackProgressCallback?) {
    callback = value
}

/** Time (µs) of the video frame a timeline thumbnail shows. */
val ThumbnailFrame.timestamp: Long
    get() = time

/** The decoded bitmap of a cached thumbnail. */
val ThumbBmEntry.image: Bitmap?
    get() = bitmap
