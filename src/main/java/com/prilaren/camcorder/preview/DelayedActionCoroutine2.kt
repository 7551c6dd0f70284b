/*
 * Runs the action after 2000 ms unless cancelled while waiting.
 */
package com.prilaren.camcorder.preview

import kotlinx.coroutines.delay

class DelayedActionCoroutine2(
    private val action: () -> Unit
) {

    suspend fun run() {
        delay(2000L)
        action()
    }
}
