package com.prilaren.camcorder.model.trail

/**
 * Trial uses left per camera id (saved as default_setting/camera_trail_times.json) and the time
 * they were last updated.
 */
data class TrailData(
    val time: Long = 0L,
    val trailTimeMap: Map<String, TrialTime> = emptyMap(),
)
