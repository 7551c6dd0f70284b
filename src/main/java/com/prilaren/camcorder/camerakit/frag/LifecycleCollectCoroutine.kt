/*
 * Starts ImportPhotoFilterCoroutine whenever the lifecycle reaches RESUMED, cancels it below that,
 * and suspends until destruction.
 */
package com.prilaren.camcorder.camerakit.frag

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun ImportPhotoCameraFragment.collectWhileResumed() {
    repeatOnLifecycle(Lifecycle.State.RESUMED, ImportPhotoFilterCoroutine(this, null))
}
