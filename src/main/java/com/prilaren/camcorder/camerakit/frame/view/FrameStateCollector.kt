/*
 * Combines the frame and effect lists to show or hide each row and resize the panel to match. A
 * new layout runs whenever either flow emits, once both have emitted.
 */
package com.prilaren.camcorder.camerakit.frame.view

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

suspend fun FramePanel.collectFrameState() {
    combine(
        cameraVM.frameList,
        cameraVM.effectList,
    ) { frames, effects ->
        binding.rvFrame.visibility = if (frames.size > 1) View.VISIBLE else View.GONE
        // A list of one item counts as empty, so that row is hidden.
        binding.rvSpecialEffect.visibility = if (effects.size > 1) View.VISIBLE else View.GONE

        // Both rows visible gives the taller 414:345 ratio, and the effect row is pinned to
        // effectAnchor.
        if (binding.rvFrame.visibility == View.VISIBLE && binding.rvSpecialEffect.visibility == View.VISIBLE) {
            (binding.panelContainer.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "414:345"
            (binding.rvSpecialEffect.layoutParams as ConstraintLayout.LayoutParams).topToTop =
                binding.effectAnchor.id
        } else {
            (binding.panelContainer.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "414:286"
            // When only the frame row is hidden, the effect row moves up to frameAnchor. When only
            // the effect row is hidden, its anchor is left unchanged.
            if (binding.rvFrame.visibility != View.VISIBLE) {
                (binding.rvSpecialEffect.layoutParams as ConstraintLayout.LayoutParams).topToTop =
                    binding.frameAnchor.id
            }
        }
    }.collect()
}
