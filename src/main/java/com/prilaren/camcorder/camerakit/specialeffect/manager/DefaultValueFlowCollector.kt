/*
 * Builds a flow that reloads the special-effect list each time the config observer signals a
 * change. A background coroutine parses the config file, falls back to the encrypted asset at the
 * config path, and finally to defValue. It passes each result through a second channel that the
 * flow re-emits. When the collector stops, the scope cancels the loader, which removes its
 * observer.
 */
package com.prilaren.camcorder.camerakit.specialeffect.manager

import com.fasterxml.jackson.core.type.TypeReference
import com.prilaren.camcorder.camerakit.frame.manager.ChannelAdapter
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import com.prilaren.utils.EncryptShaderUtil
import com.prilaren.utils.JsonMapperHolder
import app.versioning.ConfigUpdater
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Emits the parsed config each time the observer signals a change; falls back to the
 * encrypted asset and finally to [defValue] when parsing fails.
 */
fun ConfigUpdater.createInvalidateFlow(defValue: Any?) =
    flow<Any?> {
        coroutineScope {
            // The conflated channel merges several change signals that arrive during one parse
            // into a single reload, and the trySend right after queues the first load at once.
            val channelIn = Channel<Unit>(Channel.CONFLATED)
            val channelOut = Channel<Any?>()

            val observer = ChannelAdapter(channelIn, 5)
            channelIn.trySend(Unit)

            // The loader runs parsing and file reads on the IO dispatcher, and the finally block
            // unregisters the observer whether the loop ends or is cancelled.
            launch(Dispatchers.IO) {
                addObserver(observer)
                try {
                    val itr = channelIn.iterator()
                    while (itr.hasNext()) {
                        itr.next()
                        val r1 = try {
                            JsonMapperHolder.mapper.readValue(
                                getConfigFile(),
                                object : TypeReference<List<SpecialEffect>>() {}
                            )
                        } catch (e: Exception) {
                            try {
                                val readConfigStr = EncryptShaderUtil.instance
                                    .getShaderStringFromAsset(getConfigPath())

                                JsonMapperHolder.mapper.readValue(
                                    readConfigStr,
                                    object : TypeReference<List<SpecialEffect>>() {})
                            } catch (e: Exception) {
                                null
                            }
                        }
                        // channelOut has no buffer, so this send suspends until the collector
                        // takes the previous value.
                        channelOut.send(r1 ?: defValue)
                    }
                } finally {
                    removeObserver(observer)
                }
            }

            // forward the values from the result channel to the flow collector
            emitAll(channelOut)
        }
    }
