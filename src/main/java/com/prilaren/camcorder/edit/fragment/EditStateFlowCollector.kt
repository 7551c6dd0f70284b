package com.prilaren.camcorder.edit.fragment

import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector shared by the state bar's flows; type picks the flow: 0 playback state, 1 play time
 * in microseconds, 2 undo stack, 3 redo stack, 4 media metadata (total time).
 */
class EditStateFlowCollector(
    private val editStateFragment: EditStateFragment,
    private val type: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val binding = editStateFragment.binding
        when (type) {
            0 -> binding.ivPlayState.isSelected = value as Boolean
            1 -> binding.tvPlayTime.text = formatTime(value as Long)
            2 -> binding.ivUndo.isEnabled = (value as List<*>).isNotEmpty()
            3 -> binding.ivRedo.isEnabled = (value as List<*>).isNotEmpty()
            // A null metadata leaves the total time unchanged.
            else -> (value as MediaMetadata?)?.let { binding.tvTotalTime.text = formatTime(it.durationS) }
        }
    }

    /** Microseconds as mm:ss; minutes do not wrap into hours. */
    private fun formatTime(us: Long): String {
        val seconds = us / 1_000_000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }
}
