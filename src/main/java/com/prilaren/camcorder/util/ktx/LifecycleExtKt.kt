@file:JvmName("LifecycleExtKt")

package com.prilaren.camcorder.util.ktx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.channels.Channel

/**
 * Suspends until the observer signals that the lifecycle has moved up to [state],
 * then stops observing the lifecycle.
 *
 * @param state lifecycle state to wait for.
 */
public suspend fun Lifecycle.repeatOnLifecycle(state: Lifecycle.State) {

    // INITIALIZED has no upTo event, so there is nothing to wait for.
    if (state === Lifecycle.State.INITIALIZED) {
        throw IllegalArgumentException("repeatOnLifecycle cannot start work with the INITIALIZED lifecycle state.")
    }

    // A destroyed lifecycle never moves up again, so the wait could never end.
    if (currentState === Lifecycle.State.DESTROYED) {
        throw IllegalArgumentException("lifecycle has been destroyed")
    }

    // Conflated, so a repeated event replaces the pending signal and trySend never has to wait.
    val channel = Channel<Unit>(Channel.CONFLATED)
    val observer = LifecycleEventObserver { _, event ->
        val untils = Lifecycle.Event.upTo(state)
        if (event == untils) {
            channel.trySend(Unit)
        }
    }
    addObserver(observer)

    try {
        channel.receive()
    } finally {
        // Observer and channel are released once the wait returns.
        removeObserver(observer)
        channel.cancel()
    }
    // 无异常情况会在这结束
}

/**
 * Suspends until lifecycle has moved up to state, like Lifecycle.repeatOnLifecycle(state).
 */
@JvmName("repeatOnLifecycleOf")
suspend fun repeatOnLifecycle(lifecycle: Lifecycle, state: Lifecycle.State) = lifecycle.repeatOnLifecycle(state)

suspend fun Lifecycle.awaitState(state: Lifecycle.State) = repeatOnLifecycle(state)
