package com.prilaren.camcorder.skin

class SkinSwitchRefreshTask(private val fragment: SkinSwitchFragment) {
    /**
     * Wraps the static refresh so it can be run as a suspend call bound to one fragment.
     */
    suspend fun run() = SkinSwitchFragment.refresh(fragment)
}
