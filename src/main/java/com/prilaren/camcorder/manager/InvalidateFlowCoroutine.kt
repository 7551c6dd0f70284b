/*
 * Turns config-update notifications into a stream of parsed RateStarConfig values for a collector.
 * A trigger channel drives a loop on the IO dispatcher. On each trigger the loop reads the config
 * file, falls back to an asset if reading or parsing fails, and passes the result, or defValue if
 * both fail, through a rendezvous channel. emitAll then forwards that channel to the collector in
 * the caller's coroutine.
 */
package com.prilaren.camcorder.manager

import com.fasterxml.jackson.core.type.TypeReference
import com.prilaren.camcorder.camerakit.frame.manager.ChannelAdapter
import com.prilaren.camcorder.model.rate.RateStarConfig
import com.prilaren.utils.EncryptShaderUtil
import com.prilaren.utils.JsonMapperHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch
import app.versioning.ConfigUpdater

class InvalidateFlowCoroutine(
    private val flow: FlowCollector<Any?>,
    private val configUpdater: ConfigUpdater,
    private val defValue: Any?
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Capacity -1 is a conflated channel: trySend always succeeds, and triggers that arrive
        // before the loop reads them merge into one reload.
        val updateChannel = Channel<Unit>(
            capacity = -1,
        )
        // The adapter wraps updateChannel and is registered as the config observer, so updates
        // arrive as triggers.
        val observerAdapter = ChannelAdapter(updateChannel, 6)
        // Seeds one trigger so the first value loads immediately, without waiting for an update.
        updateChannel.trySend(Unit)

        // Capacity 0 is a rendezvous channel: send suspends until emitAll receives the value.
        val channel = Channel<Any?>(
            capacity = 0,
        )
        scope.launch(Dispatchers.IO) {
            configUpdater.addObserver(observerAdapter)
            try {
                for (unit in updateChannel) {
                    // Reset on every pass so a failed load emits defValue rather than the previous
                    // config.
                    var result: Any? = defValue
                    var config: Any? = null
                    try {
                        val strContent = configUpdater.getConfigFile()
                        config = JsonMapperHolder.mapper.readValue(
                            strContent,
                            object : TypeReference<RateStarConfig>() {},
                        )
                    } catch (e: Exception) {
                        // The asset fallback reads from getConfigPath; the !! turns a null string
                        // into an exception that the inner catch absorbs.
                        try {
                            val strContent = EncryptShaderUtil.instance.getShaderStringFromAsset(
                                configUpdater.getConfigPath()
                            )
                            config = JsonMapperHolder.mapper.readValue(
                                strContent!!,
                                object : TypeReference<RateStarConfig>() {},
                            )
                        } catch (e: Exception) {
                            // ignore
                        }
                    }
                    if (config != null) {
                        result = config
                    }
                    // Suspends until emitAll receives the value, so the next trigger is not
                    // handled before the collector has this one.
                    channel.send(result)
                }
            } finally {
                // Runs on cancellation too, so the observer is unregistered when the loop stops.
                configUpdater.removeObserver(observerAdapter)
            }
        }
        flow.emitAll(channel)
    }
}
