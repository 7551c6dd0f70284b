/*
 * Starts AlbumLoadTask each time the activity resumes; repeatOnLifecycle cancels that run when it
 * leaves RESUMED.
 */
package com.prilaren.camcorder.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class CollectLifecycleCoroutine(
    private val activity: NewAlbumActivity
) {
    suspend operator fun invoke() {
        activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            AlbumLoadTask(activity)(this)
        }
    }
}
