/*
 * Wraps another Renderer and forwards each Renderer call to it unchanged, so the player sees the
 * wrapped renderer's capabilities, state and stream. The one addition is in render, which first
 * hands the position and realtime values to onRenderTime. The callback is a public var, so it can
 * be swapped or set to null at any time; a null callback simply skips the report. No state is kept
 * besides the wrapped renderer and that callback.
 */
package com.prilaren.camcorder.exoplayer

import androidx.annotation.OptIn
import androidx.media3.common.Format
import androidx.media3.common.Timeline
import androidx.media3.common.util.Clock
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.MediaClock
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.RendererConfiguration
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.SampleStream

@OptIn(UnstableApi::class)
internal class TimelineRenderer(private val renderer: Renderer, var onRenderTime: ((Long, Long) -> Unit)?) : Renderer {

    /**
     * The player calls this repeatedly while the renderer is enabled; the callback gets the same
     * positionUs and elapsedRealtimeUs, in microseconds, that the wrapped renderer gets.
     */
    override fun render(positionUs: Long, elapsedRealtimeUs: Long) {
        // The callback runs before the wrapped renderer draws, so an exception thrown here
        // propagates before that frame is rendered.
        onRenderTime?.invoke(positionUs, elapsedRealtimeUs)
        renderer.render(positionUs, elapsedRealtimeUs)
    }

    override fun disable() {
        renderer.disable()
    }

    /**
     * All enable arguments pass through untouched, so start position and offsets stay the ones the
     * player chose.
     */
    override fun enable(configuration: RendererConfiguration, formats: Array<out Format>, stream: SampleStream, positionUs: Long, joining: Boolean, mayRenderStartOfStream: Boolean, startPositionUs: Long, offsetUs: Long, mediaPeriodId: MediaSource.MediaPeriodId) {
        renderer.enable(configuration, formats, stream, positionUs, joining, mayRenderStartOfStream, startPositionUs, offsetUs, mediaPeriodId)
    }

    /**
     * Format support checks use the wrapped renderer's capabilities, so wrapping does not change
     * which tracks this renderer is selected for.
     */
    override fun getCapabilities(): RendererCapabilities {
        return renderer.capabilities
    }

    override fun getMediaClock(): MediaClock? {
        return renderer.mediaClock
    }

    override fun getName(): String {
        return renderer.name
    }

    override fun getReadingPositionUs(): Long {
        return renderer.readingPositionUs
    }

    override fun getState(): Int {
        return renderer.state
    }

    override fun getStream(): SampleStream? {
        return renderer.stream
    }

    override fun getTrackType(): Int {
        return renderer.trackType
    }

    /**
     * Player messages, such as the output surface for a video renderer, reach the wrapped renderer
     * directly.
     */
    override fun handleMessage(what: Int, `object`: Any?) {
        renderer.handleMessage(what, `object`)
    }

    override fun hasReadStreamToEnd(): Boolean {
        return renderer.hasReadStreamToEnd()
    }

    override fun init(index: Int, playerId: PlayerId, clock: Clock) {
        renderer.init(index, playerId, clock)
    }

    override fun isCurrentStreamFinal(): Boolean {
        return renderer.isCurrentStreamFinal
    }

    override fun isEnded(): Boolean {
        return renderer.isEnded
    }

    override fun isReady(): Boolean {
        return renderer.isReady
    }

    override fun maybeThrowStreamError() {
        renderer.maybeThrowStreamError()
    }

    override fun replaceStream(formats: Array<out Format>, stream: SampleStream, startPositionUs: Long, offsetUs: Long, mediaPeriodId: MediaSource.MediaPeriodId) {
        renderer.replaceStream(formats, stream, startPositionUs, offsetUs, mediaPeriodId)
    }

    override fun reset() {
        renderer.reset()
    }

    override fun resetPosition(positionUs: Long) {
        renderer.resetPosition(positionUs)
    }

    override fun setCurrentStreamFinal() {
        renderer.setCurrentStreamFinal()
    }

    override fun setTimeline(timeline: Timeline) {
        renderer.setTimeline(timeline)
    }

    override fun setPlaybackSpeed(currentPlaybackSpeed: Float, targetPlaybackSpeed: Float) {
        renderer.setPlaybackSpeed(currentPlaybackSpeed, targetPlaybackSpeed)
    }

    override fun start() {
        renderer.start()
    }

    override fun stop() {
        renderer.stop()
    }
}
