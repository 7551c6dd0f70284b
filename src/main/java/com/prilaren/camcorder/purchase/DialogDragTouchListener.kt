/*
 * Lets the user drag the dialog's animLayer down by following the raw touch Y. On release the
 * layer is either hidden or animated back to rest. The caller-supplied Ref keeps the previous Y
 * between events and must start at 0f. The dialog's animator field is cancelled on every event, so
 * a running spring-back never fights the finger.
 */
package com.prilaren.camcorder.purchase

import android.animation.ObjectAnimator
import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref

// 下拉拖动弹窗，松手时超过一半高度则关闭，否则回弹
class DialogDragTouchListener(
    val dialog: PurchaseDialog,
    val lastY: Ref.FloatRef
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val limit = dialog.run {
            // While a purchase result is pending, drags are ignored and onTouch returns false,
            // leaving the event unconsumed; every other event is consumed.
            if (PurchaseDialog.purchaseResultPending) return@run true
            animator?.cancel(); animator = null
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    // 0f means there is no previous point, so the first move after a release only
                    // records its position and moves by zero.
                    if (lastY.element == 0f) lastY.element = event.rawY
                    var ty = binding.animLayer.translationY + (event.rawY - lastY.element)
                    // The clamp stops the sheet from rising above its resting position.
                    if (ty < 0f) ty = 0f
                    binding.animLayer.translationY = ty
                    lastY.element = event.rawY
                }

                MotionEvent.ACTION_UP -> {
                    lastY.element = 0f
                    val ty = binding.animLayer.translationY
                    // Example: for an 800 px high layer, releasing at 400 hides it, while
                    // releasing at 399 springs it back to 0 over 300 ms.
                    if (ty >= binding.animLayer.height / 2f) {
                        hideBottomSheet()
                    } else {
                        animator?.cancel(); animator = null // 停止
                        animator = ObjectAnimator.ofFloat(
                            binding.animLayer,
                            "translationY",
                            binding.animLayer.translationY,
                            0f
                        ).apply {
                            duration = 300
                            start() // 运行
                        }
                    }
                }
            }
            false
        }
        return !limit
    }
}
