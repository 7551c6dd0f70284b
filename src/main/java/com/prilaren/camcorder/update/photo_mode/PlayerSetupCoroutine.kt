/*
 * Creates a looping player for the given media, attaches it to the dialog's player view and
 * registers the listener that hides the loading views on playback.
 */
package com.prilaren.camcorder.update.photo_mode

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

suspend fun PhotoModeUpdateDialog.setupPlayer(mediaItem: MediaItem) {
    
    player = ExoPlayer.Builder(requireContext()).build().apply {
        
        setMediaItem(mediaItem)
        repeatMode = Player.REPEAT_MODE_ALL
        prepare()
        
        binding.playerView.player = this
        addListener(playerListener)
    }
}
