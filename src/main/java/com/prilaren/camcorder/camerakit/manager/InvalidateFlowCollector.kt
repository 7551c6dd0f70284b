package com.prilaren.camcorder.camerakit.manager

import com.prilaren.camcorder.camerakit.frame.manager.ChannelAdapter
import app.versioning.ConfigUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch

/**
 * Creates a conflated invalidation channel with one pending signal, launches the value producer
 * on the IO dispatcher writing into a rendezvous channel, and forwards that channel to the collector.
 */
class InvalidateFlowCollector(
    private val flow: FlowCollector<Any?>,
    private val configUpdater: ConfigUpdater,
    private val defValue: Any?
) {
    suspend fun run(scope: CoroutineScope) {
        val channel = Channel<Unit>(Channel.CONFLATED)
        val collector = ChannelAdapter(channel, 1)
        // This first signal makes the producer run once before any invalidation arrives; CONFLATED
        // keeps at most one pending signal.
        channel.trySend(Unit)

        // Rendezvous means each send waits until emitAll takes the value, so no results queue up.
        val resultChannel: Channel<Any?> = Channel(Channel.RENDEZVOUS)
        scope.launch(Dispatchers.IO) {
            invalidateFrames(configUpdater, collector, channel, defValue, resultChannel)
        }
        // Suspends, forwarding values, until resultChannel is closed.
        flow.emitAll(resultChannel)
    }
}

/**
 * Reloads [configUpdater]'s config each time a signal arrives on [channel] and sends the result to
 * [resultChannel]; the observer [collector] is registered for as long as this runs.
 */
private suspend fun invalidateFrames(
    configUpdater: ConfigUpdater,
    collector: ChannelAdapter,
    channel: Channel<Unit>,
    defValue: Any?,
    resultChannel: Channel<Any?>,
) {
    configUpdater.addObserver(collector)
    try {
        for (ignored in channel) {
            resultChannel.send(configUpdater.loadConfig(defValue))
        }
    } finally {
        configUpdater.removeObserver(collector)
    }
}
