/*
 * Reads a config of type T on an IO coroutine whenever a conflated signal channel fires, and
 * passes each result to a flow collector. A signal sent up front makes the first read happen at
 * once, and the registered observer signals later changes. Each read tries the config file, then
 * the encrypted asset, then defValue. Results pass one at a time through a channel that the
 * collector drains until the scope is cancelled.
 */
package com.prilaren.camcorder.purchase.banner

import com.fasterxml.jackson.module.kotlin.readValue
import com.prilaren.utils.EncryptShaderUtil
import com.prilaren.utils.JsonMapperHolder
import app.versioning.ConfigUpdater
import com.prilaren.camcorder.camerakit.frame.manager.ChannelAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch

@PublishedApi
internal suspend inline fun <reified T> ConfigUpdater.invalidateFlowCollector(
    collector: FlowCollector<T>,
    scope: CoroutineScope,
    defValue: T,
) {
    // CONFLATED keeps at most one pending signal, so several changes during one read lead to a
    // single re-read.
    val observeChannel = Channel<Unit>(Channel.CONFLATED).also {
        it.trySend(Unit) // queue one read so the current config is loaded at start
    }
    // The updater sends Unit on the channel each time the config changes.
    val observer = ChannelAdapter(observeChannel, 0)
    // With no buffer, the reader suspends until the collector takes each value.
    val resultChannel = Channel<T>()
    scope.launch(Dispatchers.IO) {
        addObserver(observer)
        try {
            for (update in observeChannel) {
                // config file first, encrypted asset as fallback
                val result = try {
                    JsonMapperHolder.mapper.readValue<T>(getConfigFile())
                } catch (e: Exception) {
                    try {
                        val shaderString = EncryptShaderUtil.instance.getShaderStringFromAsset(getConfigPath())
                        // A null asset string throws here and is caught below, giving null and
                        // then defValue.
                        JsonMapperHolder.mapper.readValue<T>(shaderString!!)
                    } catch (e: Exception) {
                        null
                    }
                }
                resultChannel.send(result ?: defValue)
            }
        } finally {
            // Runs when the loop ends or the scope is cancelled, so the observer is always
            // unregistered.
            removeObserver(observer)
        }
    }
    collector.emitAll(resultChannel)
}
