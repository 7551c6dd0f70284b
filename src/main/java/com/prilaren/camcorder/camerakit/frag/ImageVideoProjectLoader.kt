/*
 * Suspend block run once a project is ready: it clears the camera view model's switching flag,
 * passes the project held in the shared reference to the fragment, then refreshes its controls.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.model.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.Ref

class ImageVideoProjectLoader(
    private val fragment: ImageVideoCameraFragment,
    private val prj: Ref.ObjectRef<Project>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.cameraVM.isSwitching.update { false }
        fragment.onProjectLoaded(prj.element)
        fragment.refreshControls()
    }
}
