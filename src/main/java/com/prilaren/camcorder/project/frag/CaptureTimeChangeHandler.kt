/*
 * Pushes the elapsed recording time to the capture view model, but only while the record button is
 * selected.
 */
package com.prilaren.camcorder.project.frag

import kotlin.time.DurationUnit
import kotlin.time.toDuration

class CaptureTimeChangeHandler(
    private val fragment: ProjectCaptureFragment
) : Function2<Long, Long, Unit> {
    override fun invoke(timeUs: Long, extra: Long) {
        // 仅在选中状态下更新时长
        if (fragment.binding.recordButton.isSelected) {
            // Subtracts a fixed offset of 1_000_000_000_000 µs and converts to milliseconds; for
            // example, 1_000_002_500_000 gives 2500.
            fragment.captureVm.updateRecordingTime(
                (timeUs - 1_000_000_000_000).toDuration(DurationUnit.MICROSECONDS).inWholeMilliseconds
            )
        }
    }
}
