/*
 * Pushes each reported playback position into the edit view model's durationState.
 */
package com.prilaren.camcorder.edit.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PreviewPlayTimeSeekHandler(
    private val fragment: EditPreviewFragment
) : (Long) -> Unit {

    override fun invoke(currPlayTime: Long) {
        // Main.immediate skips re-dispatch when already on the main thread; nothing runs once the
        // lifecycle scope is cancelled.
        fragment.lifecycleScope.launch(Dispatchers.Main.immediate) {
            val editVM = fragment.editVmOf()
            editVM.durationState.update {
                currPlayTime
            }
        }
    }
}
