/*
 * Runs fragment.EditSwitchCameraPlaySound each time the lifecycle reaches RESUMED.
 * repeatOnLifecycle cancels the call when the lifecycle drops below RESUMED and returns only once
 * it is destroyed.
 */
package com.prilaren.camcorder.edit.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class SwitchCameraLifecycleCollector(
    private val fragment: EditSwitchCameraFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            fragment.EditSwitchCameraPlaySound()
        }
    }
}
