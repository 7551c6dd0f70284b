package com.prilaren.camcorder.camerakit.frag

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches the common camera fragment's collectors in the given scope.
 */
class CommonCameraLaunchCoroutine(
    private val fragment: CommonCameraFragment,
    private val isFirstEnter: Ref.BooleanRef
) {
    /**
     * Each collector gets its own coroutine, because a collect call suspends and would block the
     * ones after it. They share the scope, so cancelling it stops them all.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch { FirstEnterCollector(fragment, isFirstEnter).invoke() }
        scope.launch { CommonPortraitCollector(fragment).invoke() }
        scope.launch { CommonCameraFlowCollector(fragment).invoke() }
        scope.launch { PurchaseStateCollector(fragment).invoke() }
        scope.launch { ObserveCommonStateFlow(fragment).invoke() }
        scope.launch { ObserveUnitFlow(fragment).invoke() }
        scope.launch { CommonCameraStateCollector(fragment).invoke() }
        scope.launch { CommonCameraFlowCollector2(fragment).invoke() }
    }
}
