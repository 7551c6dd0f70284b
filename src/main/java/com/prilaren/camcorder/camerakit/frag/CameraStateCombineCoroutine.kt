/*
 * Combines createdFlow with portraitState through CameraCanShootCondition and passes each
 * resulting Boolean to a CameraFragmentCollector tagged 0xB whenever either flow emits.
 */
package com.prilaren.camcorder.camerakit.frag

import kotlinx.coroutines.flow.combine

class CameraStateCombineCoroutine(private val fragment: CameraFragment) {
    suspend fun observe() {
        combine(
            fragment.recordStateVM.createdFlow,
            fragment.cameraVM.portraitState,
            CameraCanShootCondition(fragment)::invoke,
        ).collect(CameraFragmentCollector(fragment, 0xB))
    }
}
