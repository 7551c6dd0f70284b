package com.prilaren.camcorder.activity

import com.prilaren.camcorder.edit.vm.EditMediaType
import segment.CameraAttributeItem

class SegmentSelectTask(private val activity: EditActivity) {
    suspend operator fun invoke(index: Int, segments: List<CameraAttributeItem>) {
        // An empty list does nothing; otherwise index must be within the list or this throws.
        if (segments.isEmpty()) {
            return
        }
        val segment = segments[index]
        segment.category.also { category ->
            segment.frame.also { frame ->
                activity.cameraViewModel.value.switchCamera(category, frame)
            }
        }
        // The ratio is applied before the crop rect.
        activity.getEditViewModel().setRatio(segment.ratio, false)
        activity.getEditViewModel().setCropRect(segment.cropRect, true)

        // Images restore only the processing state; other media restore the timeline positions.
        if (activity.getEditViewModel().mediaType != EditMediaType.IMAGE) {
            val mediaDurationMs = segments[index].run { trimStartMs }
            val timestamp = activity.getEditViewModel().durationState
            // Retries until durationState holds this segment's trim start.
            do {
                val timestampOld = timestamp.value
            } while (!timestamp.compareAndSet(timestampOld, mediaDurationMs))
            val segment2 = segments[index]
            activity.getEditViewModel().setTrimStartMs(segment2.trimStartMs)
            activity.getEditViewModel().setPositionMs(segments[index].positionMs)
        } else {
            activity.getEditViewModel().setProcessing(segments[index].processing)
        }
    }
}
