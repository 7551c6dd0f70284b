package com.prilaren.camcorder.edit.fragment

import androidx.lifecycle.ViewModelProvider
import com.prilaren.camcorder.edit.vm.EditCameraVM
import kotlinx.coroutines.CoroutineScope

/**
 * Run when the editor's overlay start page is shown again after a purchase that made the user
 * pro: asks the editor's camera list to refresh, so its cameras and frames drop their pro locks.
 */
class EmptyOverlayCameraSync(private val fragment: EditEmptyOverlayFragment, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ViewModelProvider(fragment.requireActivity())[EditCameraVM::class.java].refreshEvents.tryEmit(Unit)
    }
}
