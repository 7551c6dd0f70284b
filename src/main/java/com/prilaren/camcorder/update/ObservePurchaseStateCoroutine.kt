/*
 * Suspends while it feeds each trail write time value to a FlowDispatchHandler built for the
 * dialog.
 */
package com.prilaren.camcorder.update

import com.prilaren.camcorder.activity.FlowDispatchHandler
import com.prilaren.camcorder.camerakit.manager.TrailManager

suspend fun observePurchaseState(dialog: CameraUpdateDialog) {
    TrailManager.trailWriteTimeFlow.collect(FlowDispatchHandler(dialog, 15))
}
