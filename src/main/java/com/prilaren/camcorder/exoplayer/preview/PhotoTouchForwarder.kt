package com.prilaren.camcorder.exoplayer.preview

import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.b0_2
import kotlin.jvm.internal.d0_2
import kotlin.jvm.internal.e0_2
import kotlin.jvm.internal.f0_2

/**
 * Gesture state lives in the shared refs, so it lasts between events; each event is passed on to
 * handleFailTouch with them in this order.
 */
class PhotoTouchForwarder(
    val rawXRef: Ref.FloatRef,
    val rawYRef: Ref.FloatRef,
    val timeRef: e0_2,
    val flagRef: b0_2,
    val owner: PreviewPhotoViewOld,
    val startXRef: f0_2,
    val startYRef: f0_2,
    val deltaXRef: Ref.FloatRef,
    val downX: Ref.FloatRef,
    val downY: Ref.FloatRef,
    val pressTime: e0_2,
    val slopRef: d0_2,
    val longPressFlag: d0_2,
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        PreviewPhotoViewOld.handleFailTouch(
            rawXRef,
            rawYRef,
            timeRef,
            flagRef,
            owner,
            startXRef,
            startYRef,
            deltaXRef,
            downX,
            downY,
            pressTime,
            slopRef,
            longPressFlag,
            event
        )
        // Consumes every event so the later events of the gesture still arrive.
        return true
    }
}
