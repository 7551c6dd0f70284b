/*
 * Passes each config that the view model's configFlow emits to a FlowDispatchHandler bound to the
 * dialog.
 */
package com.prilaren.camcorder.update.frame

import com.prilaren.camcorder.activity.FlowDispatchHandler

internal suspend fun collectFrameConfigCoroutine(dialog: FrameUpdateDialog) {
    dialog.frameViewModel.configFlow.collect(FlowDispatchHandler(dialog, 16))
}
