/*
 * On each resume, leaves the screen through popOrNavigateToEmpty if fragment.isLoading is true;
 * otherwise it does nothing.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import com.prilaren.camcorder.helper.popOrNavigateToEmpty
import kotlinx.coroutines.CoroutineScope

class TrialTimeLackResumeCollector(
    private val fragment: TrialTimeLackFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (fragment.isLoading) {
            fragment.popOrNavigateToEmpty()
        }
    }
}
