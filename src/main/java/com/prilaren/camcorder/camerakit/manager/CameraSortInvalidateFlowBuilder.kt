/*
 * Builds a flow that loads the owner's config once when collected and again after each
 * invalidation the owner reports. It emits every loaded value, following the same pattern as
 * CameraManager.sortedCameras.
 */
package com.prilaren.camcorder.camerakit.manager

import app.versioning.ConfigUpdater
import com.prilaren.camcorder.camerakit.frame.manager.ChannelAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class CameraSortInvalidateFlowBuilder<T>(private val owner: ConfigUpdater, private val defValue: T) {

    fun invalidateFlow(): Flow<T> = flow {
        collectInvalidates()
    }

    /**
     * An extension on FlowCollector so that emitAll can forward the loads. The owner observer is
     * registered only while this scope runs, and conflation merges invalidations that arrive
     * during a load.
     */
    suspend fun FlowCollector<T>.collectInvalidates() {
        coroutineScope {
            val inputChannel = Channel<Unit>(Channel.CONFLATED)
            val invalidateChannel = ChannelAdapter(inputChannel, 3)
            // update initial state
            inputChannel.trySend(Unit)

            val outputChannel = Channel<T>()
            launch(Dispatchers.IO) {
                owner.addObserver(invalidateChannel)
                try {
                    // reload the config each time an invalidation arrives
                    for (ignored in inputChannel) {
                        // defValue is handed to every load, and each send waits for the collector.
                        outputChannel.send(owner.loadConfig(defValue))
                    }
                } finally {
                    owner.removeObserver(invalidateChannel)
                }
            }
            emitAll(outputChannel)
        }
    }
}
