package com.prilaren.camcorder.helper

import app.cpu2.CpuLevelHelper

/**
 * Longest side, in px, of a video that can be imported on this device; the same caps as
 * ResolutionLimits.isWithinLimit.
 */
fun maxImportVideoSize(): Int = when (CpuLevelHelper.getPerformanceLevel().toInt()) {
    2 -> 3840
    0, 1, 3, 4 -> 2560
    else -> 1920
}
