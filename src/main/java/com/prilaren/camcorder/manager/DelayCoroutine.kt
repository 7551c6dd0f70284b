/*
 * Suspends three seconds, then refreshes FeatureFlags.
 */
package com.prilaren.camcorder.manager

class DelayCoroutine {

    suspend operator fun invoke() {
        kotlinx.coroutines.delay(3 * 1000L)
        FeatureFlags.refresh()
    }
}
