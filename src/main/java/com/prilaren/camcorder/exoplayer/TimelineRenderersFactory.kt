/*
 * Extends the default renderers factory so the player's renderer array is the default one, except
 * that each MediaCodecVideoRenderer is wrapped in a TimelineRenderer that reports render positions
 * to onRenderTime. Other renderers stay as built.
 */
package com.prilaren.camcorder.exoplayer

import android.content.Context
import android.os.Handler

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.metadata.MetadataOutput
import androidx.media3.exoplayer.text.TextOutput
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener

import support.CacheInitializer

@OptIn(UnstableApi::class)
internal class TimelineRenderersFactory(context: Context) : DefaultRenderersFactory(context) {

    /**
     * One callback object, CacheInitializer, is shared by every wrapper this factory creates.
     */
    val onRenderTime: (Long, Long) -> Unit = CacheInitializer

    override fun createRenderers(eventHandler: Handler, videoRendererEventListener: VideoRendererEventListener, audioRendererEventListener: AudioRendererEventListener, textRendererOutput: TextOutput, metadataRendererOutput: MetadataOutput): Array<out Renderer> {
        val renderers = super.createRenderers(
                eventHandler,
                videoRendererEventListener,
                audioRendererEventListener,
                textRendererOutput,
                metadataRendererOutput
        )
        // map keeps the array's length and order, so renderer indices match the default factory's.
        return renderers.map { r ->
            if (r is MediaCodecVideoRenderer) {
                TimelineRenderer(
                        r,
                        onRenderTime
                )
            } else {
                r
            }
        }.toTypedArray()
    }
}
