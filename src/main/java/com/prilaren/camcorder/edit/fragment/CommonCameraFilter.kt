/*
 * Keeps only the CommonCamera entries and orders them with CameraIdOrderComparator against the
 * full id list.
 */
package com.prilaren.camcorder.edit.fragment

import com.prilaren.camcorder.camerakit.view.CameraIdOrderComparator
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.camera.CommonCamera

internal fun filterCommonCameras(
    cameras: List<AnalogCamera>,
    allCameraIds: List<String>
): List<CommonCamera> {
    val commonCameras = cameras.filterIsInstance<CommonCamera>()
    val sortedCommonCameras = commonCameras
        .sortedWith(CameraIdOrderComparator(allCameraIds, 1))
    return sortedCommonCameras
}
