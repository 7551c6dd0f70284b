/*
 * Mirrors each playing or paused report into the edit view model's playbackState.
 */
package com.prilaren.camcorder.edit.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PreviewPlayingToggleHandler(
    private val fragment: EditPreviewFragment
) : (Boolean) -> Unit {

    override fun invoke(playing: Boolean) {
        // Main.immediate applies the change inline when already on the main thread; launches stop
        // with the lifecycle scope.
        fragment.lifecycleScope.launch(Dispatchers.Main.immediate) {
            val editVm = fragment.editVmOf()
            // Equal consecutive values do not re-emit, since a state flow conflates by equality.
            editVm.playbackState.update {
                playing
            }
        }
    }
}
