/*
 * Finds the cameras that recording unlocks: those flagged recordToUnlock whose required count
 * equals the success count, minus ids already unlocked, and unlocks any it finds through
 * AnalogCameraUnlocks.
 */
package com.prilaren.camcorder.camerakit.vm

import com.prilaren.camcorder.camerakit.manager.AnalogCameraUnlocks
import com.prilaren.camcorder.model.camera.AnalogCamera

class RecordUnlockedCameraFilter {
    suspend operator fun invoke(
        recordSuccessCnt: Int,
        cameras: List<AnalogCamera>,
        unlockedIds: Set<String>,
    ): List<AnalogCamera> {
        // The counts must be exactly equal, so with a count of 5 a camera that needs 3 does not
        // match.
        val recordUnlockedList = cameras
            .filter { it.recordToUnlock && recordSuccessCnt == it.recordSuccessCntToUnlock }
        val actualUnlockedList = recordUnlockedList
            .filterNot { unlockedIds.contains(it.id) }
        if (actualUnlockedList.isNotEmpty()) {
            AnalogCameraUnlocks.unlockCameras(actualUnlockedList)
        }
        return actualUnlockedList
    }
}
