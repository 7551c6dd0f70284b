/*
 * Runs the startup sequence inside a scope that waits for its child coroutines.
 */
package com.prilaren.camcorder

import kotlinx.coroutines.coroutineScope

suspend fun CamApp.launchCoroutine() {
    coroutineScope {
        initCoroutine(this)
    }
}
