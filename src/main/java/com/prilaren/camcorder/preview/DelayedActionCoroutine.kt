/*
 * Waits two seconds and then runs the action; if the coroutine is cancelled during the wait, the
 * action never runs.
 */
package com.prilaren.camcorder.preview

internal suspend fun delayedActionCoroutine(action: () -> Unit) {
    kotlinx.coroutines.delay(2_000L)
    action()
}
