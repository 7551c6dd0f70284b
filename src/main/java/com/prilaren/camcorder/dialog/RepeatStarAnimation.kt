package com.prilaren.camcorder.dialog

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Plays the rate dialog's star animation once more (the animation's end listener launches this
 * until three rounds have run).
 */
class RepeatStarAnimation(
    private val dialog: RateStarDialog,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        dialog.currentAnimation?.start()
    }
}
