/*
 * Collects the camera ViewModel's portraitState into an ActionCollector2 bound to the fragment and
 * the shared first-enter flag, suspending for as long as collection runs.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.activity.ActionCollector2
import kotlin.jvm.internal.Ref

object FirstEnterCollector {

    suspend fun collect(fragment: CommonCameraFragment, isFirstEnter: Ref.BooleanRef) {
        fragment.cameraVM.portraitState.collect(ActionCollector2(5, fragment, isFirstEnter))
    }
}
