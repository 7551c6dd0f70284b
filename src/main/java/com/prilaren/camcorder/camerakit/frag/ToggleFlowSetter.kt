/*
 * Sets sfPromptShown to true whatever its current value is.
 */
package com.prilaren.camcorder.camerakit.frag

import kotlinx.coroutines.flow.update

internal suspend fun ToggleFlowSetter(fragment: ImageVideoCameraFragment) {
    fragment.cameraVM.sfPromptShown.update { true }
}
