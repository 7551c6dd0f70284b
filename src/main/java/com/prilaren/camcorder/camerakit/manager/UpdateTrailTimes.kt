/*
 * Merges fresh trial settings into the trail counters stored on TrailManager and returns the new
 * TrailData without saving it. The update time is the current clock plus the localTimestamp
 * offset. An empty update returns the stored trail untouched.
 */
package com.prilaren.camcorder.camerakit.manager

import com.prilaren.camcorder.model.camera.Trial
import com.prilaren.camcorder.model.trail.TrailData
import com.prilaren.camcorder.model.trail.TrialTime
import kotlin.math.max

class UpdateTrailTimes() : suspend (Map<String, Trial>, Long, Long) -> TrailData {
    constructor(completion: Any?) : this()

    override suspend fun invoke(
        // 不为空时才写入
        updateTrial: Map<String, Trial>,
        localTimestamp: Long,
        realTimestamp: Long,
    ): TrailData {
        val updateTime = System.currentTimeMillis() + localTimestamp
        return if (updateTrial.isNotEmpty()) {
            // Computed once from the update time and the stored time, and used only in the final
            // same-settings branch.
            val refresh = TrailManager.isDifferentDay(updateTime, TrailManager.trail.time)
            val local = HashMap(TrailManager.trail.trailTimeMap)
            updateTrial.keys.forEach { id ->
                val trial = updateTrial[id] ?: return@forEach
                val trailTime = local[id]
                if (trailTime == null) {
                    local[id] = TrialTime(
                        trialTimes = trial.trialTimes,
                        remainderTimes = trial.trialTimes,
                        canUpdate = trial.canUpdate
                    )
                    return@forEach
                }
                // A flip of canUpdate resets the counter in full, the same as for a new id.
                if (trailTime.canUpdate != trial.canUpdate) {
                    local[id] = TrialTime(
                        trialTimes = trial.trialTimes,
                        remainderTimes = trial.trialTimes,
                        canUpdate = trial.canUpdate
                    )
                    return@forEach
                }
                // An updatable trial carries its spent uses over: a stored total of 5 with 2 left
                // means 3 spent, so a new total of 4 leaves 1, and a new total of 2 is clamped to
                // 0. A non-updatable trial restarts at the new total.
                if (trailTime.trialTimes != trial.trialTimes) {
                    val remainderTimes = if (trailTime.canUpdate) {
                        max(
                            trial.trialTimes - (trailTime.trialTimes - trailTime.remainderTimes),
                            0
                        )
                    } else {
                        trial.trialTimes
                    }
                    local[id] = TrialTime(
                        trialTimes = trial.trialTimes,
                        remainderTimes = remainderTimes,
                        canUpdate = trailTime.canUpdate
                    )
                    return@forEach
                }
                // Settings are unchanged here, so only a day change refills an updatable trial to
                // its full count.
                if (refresh && trailTime.canUpdate) {
                    local[id] = TrialTime(
                        trialTimes = trailTime.trialTimes,
                        remainderTimes = trailTime.trialTimes,
                        canUpdate = trailTime.canUpdate
                    )
                }
            }
            // Drops counters for ids that are no longer in the update, so the keys match
            // updateTrial.
            local.keys.retainAll(updateTrial.keys)
            // The stored time never moves backward, even when the offset makes updateTime earlier.
            TrailData(
                time = max(updateTime, TrailManager.trail.time),
                trailTimeMap = local
            )
        } else {
            TrailManager.trail
        }
    }
}
