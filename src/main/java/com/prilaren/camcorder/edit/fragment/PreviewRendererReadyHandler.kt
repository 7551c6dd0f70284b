/*
 * Turns the fragment into a callback that runs onRendererReady right away with the fragment's
 * lifecycleScope, its edit ViewModel and the current cameraVm value. Work launched in that scope
 * is cancelled when the fragment's lifecycle is destroyed.
 */
package com.prilaren.camcorder.edit.fragment

import androidx.lifecycle.lifecycleScope
import com.prilaren.camcorder.edit.vm.EditCameraVM
import com.prilaren.camcorder.edit.vm.EditVM
import kotlinx.coroutines.CoroutineScope

class PreviewRendererReadyHandler(private val fragment: EditPreviewFragment) :
    ((CoroutineScope, EditVM, EditCameraVM) -> Unit) -> Unit {
    override fun invoke(onRendererReady: (CoroutineScope, EditVM, EditCameraVM) -> Unit) =
        onRendererReady(
            fragment.lifecycleScope,
            fragment.editVmOf(),
            fragment.cameraVm.value,
        )
}
