package com.prilaren.camcorder.camerakit.manager

import com.prilaren.camcorder.activity.ActionCollector
import com.prilaren.camcorder.manager.FeatureFlags
import com.prilaren.camcorder.model.trail.TrailData
import kotlinx.coroutines.flow.combine

/**
 * Stores the loaded trail data in TrailManager, then collects the combination of the trial,
 * all-trial and trail-time flows with ActionCollector.KIND_4.
 */
class TrailDataUpdater(private val cameraTrailDataJson: TrailData) {

    suspend fun run() {
        // The trail is stored before combining, so anything reading TrailManager.trail while the
        // flows are collected sees the loaded data.
        TrailManager.trail = cameraTrailDataJson

        // run() suspends here until the combined flow completes.
        combine(
            TrialManager.trialFlow,
            FeatureFlags.isAllTrialFlow,
            TrailManager.trailTimeState,
            UpdateTrailTimes(null)
        ).collect(ActionCollector.KIND_4)
    }
}
