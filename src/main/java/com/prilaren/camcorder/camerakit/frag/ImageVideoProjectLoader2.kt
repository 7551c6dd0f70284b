/*
 * Clears processingState, suspends until the deferred project is ready, passes it to
 * onProjectLoaded, then restores brightness.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.model.Project
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.update

suspend fun ImageVideoCameraFragment.imageVideoProjectLoader2(project: Deferred<Project>) {
    cameraVM.processingState.update { false }
    onProjectLoaded(project = project.await())
    restoreBrightness()
}
