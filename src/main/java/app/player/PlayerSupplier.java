package app.player;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * Hands out a player.
 */
public interface PlayerSupplier {
    ExoPlayer get();
}
