package com.prilaren.camcorder.skin

import kotlinx.coroutines.CoroutineScope

class SkinSwitchRefreshTask(private val fragment: SkinSwitchFragment) : suspend (CoroutineScope) -> Unit {
    /**
     * Wraps the static refresh so it can be launched as a coroutine bound to one fragment.
     */
    override suspend fun invoke(scope: CoroutineScope) = SkinSwitchFragment.refresh(fragment)
}
