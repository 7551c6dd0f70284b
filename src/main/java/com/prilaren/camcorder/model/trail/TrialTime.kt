package com.prilaren.camcorder.model.trail

/**
 * One camera's trial: the uses granted, the uses left, and whether they refill every day.
 */
data class TrialTime(
    val trialTimes: Int = 0,
    val remainderTimes: Int = 0,
    val canUpdate: Boolean = false,
)
