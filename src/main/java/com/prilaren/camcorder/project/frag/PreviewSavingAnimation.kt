package com.prilaren.camcorder.project.frag

import kotlinx.coroutines.delay
import kotlin.math.min

class PreviewSavingAnimation(
    private val dialog: PreviewSavingDialog
) {
    suspend operator fun invoke() {
        // Fade the views in over the steps from 40 to 75, then hold until 99
        for (i in 40..99) {
            delay(33)
            // Alpha is 0 at i = 40, about 0.49 at 57, and clamped to 1 from 75 on. 60 steps of 33
            // ms take about 2 s.
            val alpha = min(1f, (i - 40f) / 35f)
            with(dialog.binding) {
                tvSavingState.alpha = alpha
                tvProgress.alpha = alpha
                cancel.alpha = alpha
            }
        }
    }
}
