/*
 * Confirm button of the redeem success dialog: if the box is unchecked it shakes the agreement
 * row, otherwise it emits a logout event and closes the dialog.
 */
package com.prilaren.camcorder.setting

import android.animation.ValueAnimator
import android.view.View
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.ViewAnimatorListener
import com.prilaren.camcorder.purchase.LogoutEvent

//使用兑换码成功后的提示框 确认按钮
class RedeemSuccessConfirmClick(
    private val dialog: RedeemSuccessDialog,
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (!dialog.agreeChecked) {
            dialog.animator?.cancel()
            dialog.animator = null
            // The two lazy values become Float offsets that alternate with zero twice and end at
            // zero.
            val animator = ValueAnimator.ofFloat(
                0F, dialog.lazyWxLoginHelper.value.toFloat(), 0F,
                dialog.lazyPrivacyHelper.value.toFloat(), 0F,
                dialog.lazyWxLoginHelper.value.toFloat(), 0F,
                dialog.lazyPrivacyHelper.value.toFloat(), 0F
            )
            animator.addUpdateListener(ViewAnimatorListener(dialog, 13))
            animator.duration = 500
            animator.start()
            // Kept on the dialog so the next unchecked tap can cancel this animator before
            // starting a new one.
            dialog.animator = animator
            return
        }
        dialog.userViewModel.value.userEvents.emit(LogoutEvent)
        dialog.findNavController().navigateUp()
    }
}
