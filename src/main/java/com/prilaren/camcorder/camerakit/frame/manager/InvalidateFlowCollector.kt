/*
 * Turns config change notifications into a stream of frame lists. A conflated signal channel, fed
 * by a listener registered on configUpdater, is primed so the first load runs at once. For each
 * signal an IO coroutine parses the config file, falls back to the asset at configPath, and
 * finally to defValue. It then hands the result to a channel that the emitter drains.
 */
package com.prilaren.camcorder.camerakit.frame.manager

import app.versioning.ConfigUpdater
import com.fasterxml.jackson.core.type.TypeReference
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.utils.EncryptShaderUtil
import com.prilaren.utils.JsonMapperHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class InvalidateFlowCollector(
    private val emitter: FlowCollector<Any?>,
    private val configUpdater: ConfigUpdater,
    private val defValue: Any?
) {

    suspend fun collect(scope: CoroutineScope) {
        // Conflated, so several changes during one load collapse into a single further reload.
        val channel = Channel<Unit>(Channel.CONFLATED)

        val listener = ChannelAdapter(channel, 1)
        // 首次加载
        channel.trySend(Unit)

        // Rendezvous channel: the loader waits until downstream takes each result before reading
        // the next signal.
        val resultChannel = Channel<Any?>()

        scope.launch(Dispatchers.IO) {
            configUpdater.addObserver(listener)
            try {
                for (signal in channel) {
                    val t = try {
                        JsonMapperHolder.mapper.readValue(
                            configUpdater.configFile,
                            object : TypeReference<List<CameraFrame>>() {}
                        )
                    } catch (e: Exception) {
                        // try load from assets
                        try {
                            JsonMapperHolder.mapper.readValue(
                                EncryptShaderUtil.instance
                                    .getShaderStringFromAsset(
                                        configUpdater.configPath
                                    )!!,
                                object : TypeReference<List<CameraFrame>>() {}
                            )
                        } catch (e: Exception) {
                            null
                        }
                    }
                    resultChannel.send(t ?: defValue)
                }
            } finally {
                // Runs when the loop ends or the coroutine is cancelled, so the observer never
                // outlives collection.
                configUpdater.removeObserver(listener)
            }
        }

        emitter.emitAll(resultChannel)
    }
}
