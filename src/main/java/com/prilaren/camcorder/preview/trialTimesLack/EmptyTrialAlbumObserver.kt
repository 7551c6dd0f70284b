/*
 * Collects the fragment's album navigation requests into a FlowDispatchHandler; the call suspends
 * until the flow completes or the coroutine is cancelled.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import com.prilaren.camcorder.activity.FlowDispatchHandler
import kotlinx.coroutines.CoroutineScope

class EmptyTrialAlbumObserver(
    private val fragment: EmptyTrialFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.albumNavViewModel.navigationRequestsFlow.collect(FlowDispatchHandler(fragment, 10))
    }
}
