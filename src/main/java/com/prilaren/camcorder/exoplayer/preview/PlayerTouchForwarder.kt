/*
 * Touch listener that passes every event, with seven shared holders and the owner, to
 * PreviewPlayerView.handleFailTouch and always consumes it.
 */
package com.prilaren.camcorder.exoplayer.preview

import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.b0_2
import kotlin.jvm.internal.d0_2
import kotlin.jvm.internal.e0_2

/**
 * Holders are shared by reference, so state that handleFailTouch writes persists from one event to
 * the next.
 */
class PlayerTouchForwarder(
    val rawXRef: Ref.FloatRef,
    val rawYRef: Ref.FloatRef,
    val timeRef: e0_2,
    val flagRef: b0_2,
    val owner: PreviewPlayerView,
    val deltaXRef: Ref.FloatRef,
    val slopRef: d0_2,
    val longPressFlag: d0_2,
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        PreviewPlayerView.handleFailTouch(
            rawXRef,
            rawYRef,
            timeRef,
            flagRef,
            owner,
            deltaXRef,
            slopRef,
            longPressFlag,
            event
        )
        // Returning true keeps this view receiving the rest of the gesture.
        return true
    }
}
