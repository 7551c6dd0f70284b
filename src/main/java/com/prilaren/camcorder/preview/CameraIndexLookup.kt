/*
 * Returns the remaining count from TrailManager for a camera that TrialManager reports as having a
 * trial, when the user is not pro.
 */
package com.prilaren.camcorder.preview

import com.prilaren.camcorder.camerakit.manager.TrailManager
import com.prilaren.camcorder.camerakit.manager.TrialManager
import com.prilaren.camcorder.model.pro.P
import com.prilaren.camcorder.model.pro.isPro

class CameraIndexLookup {
    suspend operator fun invoke(cameraId: String?, time: Long, proState: P): Int {
        // -1 is returned when the id is null, no trial exists, or the user is pro.
        return if (cameraId != null && TrialManager.hasTrial(cameraId) && !proState.isPro()) {
            TrailManager.remainingTimes(cameraId)
        } else {
            -1
        }
    }
}
