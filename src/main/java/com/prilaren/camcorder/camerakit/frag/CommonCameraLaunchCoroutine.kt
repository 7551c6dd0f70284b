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
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each collector gets its own coroutine, because a collect call suspends and would block the
     * ones after it. They share the scope, so cancelling it stops them all.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch { FirstEnterCollector.collect(fragment, isFirstEnter) }
        // Started after the first layout: the delay panel's first fade keeps its views' y (AnimBean2.py) as the open position.
        fragment.binding.rootLayout.post { scope.launch { CommonPortraitCollector(fragment) } }
        scope.launch { fragment.commonCameraFlowCollector() }
        scope.launch { fragment.purchaseStateCollector() }
        scope.launch { fragment.observeCommonStateFlow() }
        scope.launch { fragment.observeUnitFlow() }
        scope.launch { fragment.CommonCameraStateCollector() }
        scope.launch { fragment.CommonCameraFlowCollector2() }
    }
}
