/*
 * Applies one selected segment to the editor: switches the camera to its camera and frame ids and
 * restores ratio and crop. For non-image media it then sets duration, trim start and position from
 * the segment, and for images it sets processing from its enabled flag.
 */
package com.prilaren.camcorder.activity

import com.prilaren.camcorder.edit.vm.EditMediaType
import com.prilaren.camcorder.edit.vm.CameraAttributeItem

class SegmentSelectTask(private val activity: EditActivity) {
    suspend operator fun invoke(index: Int, segments: List<CameraAttributeItem>) {
        // An empty list is skipped; any other index must be in range or the lookup throws.
        if (segments.isEmpty()) {
            return
        }
        val segment = segments[index]
        segment.cameraId.also { category ->
            segment.frameId.also { frame ->
                activity.cameraViewModel.value.switchCamera(category, frame)
            }
        }
        activity.editViewModel.setRatio(segment.ratio, false)
        activity.editViewModel.setCropRect(segment.cropRect, true)

        if (activity.editViewModel.mediaType != EditMediaType.IMAGE) {
            // durationState takes the segment's startTime through a compare-and-set retry, then
            // trim start is set to startTime and position to endTime.
            val mediaDurationMs = segments[index].run { startTime }
            val timestamp = activity.editViewModel.durationState
            do {
                val timestampOld = timestamp.value
            } while (!timestamp.compareAndSet(timestampOld, mediaDurationMs))
            val segment2 = segments[index]
            activity.editViewModel.setTrimStartMs(segment2.startTime)
            activity.editViewModel.setPositionMs(segments[index].endTime)
        } else {
            activity.editViewModel.setProcessing(segments[index].enabled)
        }
    }
}
