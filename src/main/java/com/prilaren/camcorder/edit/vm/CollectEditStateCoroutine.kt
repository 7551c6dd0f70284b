/*
 * Collects mediaMetadataFlow for this EditVM through a FlowDispatchHandler created with 6.
 */
package com.prilaren.camcorder.edit.vm

import com.prilaren.camcorder.activity.FlowDispatchHandler

suspend fun EditVM.collectEditState() {
    mediaMetadataFlow.collect(
        FlowDispatchHandler(this, 6)
    )
}
