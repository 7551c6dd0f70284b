package player

import androidx.media3.exoplayer.ExoPlayer

/**
 * Hands out the player a preview page plays on; pages of one adapter share it.
 */
interface PlayerFactory {
    fun get(): ExoPlayer
}
