/*
 * Leaves the switch page once its PAG animation ends; the other callbacks do nothing.
 */
package com.prilaren.camcorder.edit.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.libpag.PAGView

/**
 * Leaves the switch page once its animation has played through.
 */
class SwitchCameraPagListener(private val fragment: EditSwitchCameraFragment) : PAGView.PAGViewListener {
    override fun onAnimationStart(view: PAGView?) {
    }

    override fun onAnimationEnd(view: PAGView?) {
        // Skipped once the fragment is detached; otherwise navigation runs in a coroutine on the
        // fragment's lifecycle scope.
        if (fragment.isAdded) {
            fragment.lifecycleScope.launch { fragment.EditSwitchCameraNavigateUp() }
        }
    }

    override fun onAnimationCancel(view: PAGView?) {
    }

    override fun onAnimationRepeat(view: PAGView?) {
    }

    override fun onAnimationUpdate(view: PAGView?) {
    }
}
