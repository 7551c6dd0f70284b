package com.prilaren.camcorder.manager

import android.os.SystemClock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Time offset, in ms, added to the device clock wherever trial and discount times are compared.
 * It follows the time elapsed since this process first read the clock, so a clock the user moves
 * by hand does not move those times; refresh() recomputes it (at start, a few seconds later and on
 * every TIME_SET).
 */
object FeatureFlags {
    private val baseWallTime = System.currentTimeMillis()
    private val baseElapsedTime = SystemClock.elapsedRealtime()

    @JvmField
    val state = MutableStateFlow(0L)

    @JvmField
    val isAllTrialFlow: StateFlow<Long> = state

    @JvmField
    var discountEnabled = true

    @JvmStatic
    fun timeOffset(): Long = state.value

    fun getTimeOffset(): Long = timeOffset()

    @JvmStatic
    fun refresh() {
        val trustedNow = baseWallTime + (SystemClock.elapsedRealtime() - baseElapsedTime)
        state.value = trustedNow - System.currentTimeMillis()
    }
}
