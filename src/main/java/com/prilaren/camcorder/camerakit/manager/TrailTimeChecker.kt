package com.prilaren.camcorder.camerakit.manager

import com.prilaren.camcorder.manager.FeatureFlags
import kotlinx.coroutines.delay

/**
 * Polling loop for trail time updates:
 *   1. add FeatureFlags.getTimeOffset() to the current time
 *   2. if TrailManager.isDifferentDay(...) reports a change against TrailManager.trail.time,
 *      call TrailManager.nextUpdateTime()
 *   3. delay 10000 ms
 */
class TrailTimeChecker {

    suspend fun run() {
        while (true) {
            // The offset shifts the clock, e.g. an offset of 3600000 moves "now" one hour ahead.
            val time = FeatureFlags.getTimeOffset() + System.currentTimeMillis()
            if (TrailManager.isDifferentDay(time, TrailManager.trail.time)) {
                TrailManager.nextUpdateTime()
            }
            // Checks every 10 seconds; the loop ends only when the coroutine is cancelled.
            delay(10000L)
        }
    }
}
