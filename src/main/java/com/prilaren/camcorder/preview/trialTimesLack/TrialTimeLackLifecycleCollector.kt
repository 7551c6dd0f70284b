/*
 * Starts TrialTimeLackResumeCollector each time the fragment reaches RESUMED and cancels it when
 * the fragment drops below that state. repeatOnLifecycle suspends until the lifecycle is
 * destroyed.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class TrialTimeLackLifecycleCollector(
    private val fragment: TrialTimeLackFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) { TrialTimeLackResumeCollector(fragment)(this) }
    }
}
