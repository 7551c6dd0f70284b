package com.prilaren.camcorder.purchase

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The suspending entry points of PurchaseSuccessView: play and show run its unlock animation and
 * return once it has ended; dismiss fades it out.
 */
abstract class SuccessAnimationView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    abstract fun playAndWait(continuation: Continuation<Unit>): Any?

    abstract fun hide()

    suspend fun play() {
        suspendCoroutineUninterceptedOrReturn<Unit> { playAndWait(it) }
    }

    suspend fun show() = play()

    fun dismiss() = hide()
}
