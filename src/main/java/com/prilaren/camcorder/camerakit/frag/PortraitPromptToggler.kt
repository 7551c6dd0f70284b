/*
 * Shows the portrait change prompt for 2000 ms and then hides it. The class wraps that function as
 * a suspend lambda that takes a CoroutineScope, and it ignores both the scope and the completion
 * argument.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View
import kotlinx.coroutines.delay

internal suspend fun PortraitPromptToggler(fragment: CommonCameraFragment) {
    fragment.binding.portraitChangePrompt.visibility = View.VISIBLE
    delay(2000)
    fragment.binding.portraitChangePrompt.visibility = View.GONE
}

/** The prompt job as the portrait state collector launches it. */
class PortraitPromptToggler(private val fragment: CommonCameraFragment, completion: Any?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = PortraitPromptToggler(fragment)
}
