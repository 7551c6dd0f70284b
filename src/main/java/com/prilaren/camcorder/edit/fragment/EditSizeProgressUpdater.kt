/*
 * Updates the size panel's seek bar and time label for a playback range, measuring elapsed time in
 * microseconds from the range start.
 */
package com.prilaren.camcorder.edit.fragment

import java.util.Locale
import kotlin.time.DurationUnit
import kotlin.time.toDuration

public final class EditSizeProgressUpdater(private val panel: EditSizePanel) : suspend (Long, Long) -> Unit {

    override suspend fun invoke(start: Long, end: Long) {
        val currentTime = panel.editVM.durationFlow.value
        panel.binding.seekBar.max = (end - start).toInt()
        val elapsed = (currentTime - start).toDuration(DurationUnit.MICROSECONDS)
        panel.binding.seekBar.progress = elapsed.toInt(DurationUnit.MICROSECONDS)
        // For example, 125,000,000 µs elapsed shows 02:05; minutes do not wrap at an hour, so
        // 3,700 s shows 61:40.
        val format2 = String.format(Locale.US, "%02d:%02d", elapsed.inWholeMinutes, elapsed.inWholeSeconds % 60)
        panel.binding.tvTime.text = format2
    }
}
