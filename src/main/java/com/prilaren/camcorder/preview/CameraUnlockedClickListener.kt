package com.prilaren.camcorder.preview

import android.animation.ValueAnimator
import android.view.View

/**
 * Closes the unlocked page: type 0 is a tap on the dimmed background, 1 the confirm button; both
 * slide the panel out over 300 ms before the page is left; taps during a running animation are
 * ignored.
 */
class CameraUnlockedClickListener(
    private val fragment: CameraUnlockedFragment,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.fadeAnimator != null) {
            return
        }
        fragment.fadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener(CameraUnlockedAnimUpdater(fragment, 1))
            addListener(AlphaAnimatorListener(fragment, 0))
            duration = 300
            start()
        }
    }
}
