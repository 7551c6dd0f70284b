/*
 * Builds one ExoPlayer from the adapter's context when constructed, and get() always returns that
 * same player. The player uses the timeline renderers factory with decoder fallback on and a
 * listener that logs errors.
 */
package com.prilaren.camcorder.exoplayer.preview;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;

import com.prilaren.camcorder.exoplayer.TimelineRenderersFactory;

import player.PlayerFactory;

public final class PlayerProvider implements PlayerFactory {

    public final ExoPlayer player;

    public PlayerProvider(AlbumPreviewAdapter adapter) {
        ExoPlayer.Builder builder = new ExoPlayer.Builder(adapter.context);
        DefaultRenderersFactory renderersFactory = new TimelineRenderersFactory(adapter.context);
        // With fallback on, if the preferred decoder fails to initialize, ExoPlayer tries the next
        // matching decoder instead of failing playback.
        renderersFactory.setEnableDecoderFallback(true);
        ExoPlayer player = builder.setRenderersFactory(renderersFactory).build();
        // The listener is attached before the player is published through the field, so errors
        // from the first use are already logged.
        player.addListener(new PlayerErrorLogger());
        this.player = player;
    }

    @Override
    public final ExoPlayer get() {
        return player;
    }
}
