/*
 * Touch listener that hands every event, with twelve shared Ref holders and the owner, to
 * PreviewPhotoViewOld.handleFailTouch, so gesture state lives in those holders and not in the
 * listener.
 */
package com.prilaren.camcorder.exoplayer.preview

import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref

/**
 * The holders are shared by reference, so values handleFailTouch writes are seen on the next event
 * and by any other code holding the same Ref instances.
 */
class PhotoTouchForwarder(
    val rawXRef: Ref.FloatRef,
    val rawYRef: Ref.FloatRef,
    val timeRef: Ref.LongRef,
    val flagRef: Ref.BooleanRef,
    val owner: PreviewPhotoViewOld,
    val startXRef: Ref.ObjectRef<Float>,
    val startYRef: Ref.ObjectRef<Float>,
    val deltaXRef: Ref.FloatRef,
    val downX: Ref.FloatRef,
    val downY: Ref.FloatRef,
    val pressTime: Ref.LongRef,
    val slopRef: Ref.IntRef,
    val longPressFlag: Ref.IntRef,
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
        // Returning true consumes every event, so this view keeps receiving the rest of the
        // gesture after ACTION_DOWN.
        return true
    }
}
