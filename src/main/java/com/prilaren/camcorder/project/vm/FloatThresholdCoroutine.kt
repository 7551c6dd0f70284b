/*
 * True when the threshold exceeds 1e-5 or the flag is set, so 0 and false gives false.
 */
package com.prilaren.camcorder.project.vm

private class FloatThresholdCoroutine {
    suspend operator fun invoke(threshold: Float, value: Boolean) =
        threshold > 1e-5f || value
}
