/*
 * Mirrors the shared player's play state onto one video row: the pause icon shows whenever
 * playback stops, and the thumbnail is hidden once playback starts.
 */
package com.prilaren.camcorder.preview

import android.view.View
import androidx.media3.common.Player

class VideoPlaybackListener(private val holder: CameraDetailPreviewAdapter.VideoHolder) :
    Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)

        holder.playbackEvents++
        holder.binding.iconPause.visibility = if (isPlaying) View.GONE else View.VISIBLE
        if (isPlaying) {
            holder.binding.thumb.visibility = View.GONE
        }
    }
}
