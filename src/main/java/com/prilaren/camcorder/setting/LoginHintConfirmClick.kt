/*
 * Confirm button of the login hint dialog: if agreement is unchecked it shakes the agreement row,
 * otherwise it sends a logout event and closes the dialog.
 */
package com.prilaren.camcorder.setting

import android.animation.ValueAnimator
import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.purchase.LogoutEvent

class LoginHintConfirmClick(
    private val dialog: LoginHintDialog,
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (!dialog.agreementChecked) {
            // Any running shake is cancelled first, so repeated taps restart the animation instead
            // of overlapping.
            dialog.animator?.cancel()
            dialog.animator = null
            // Values swing from zero to each of the dialog's two offsets twice and end at zero, so
            // both views settle back in place.
            val animator = ValueAnimator.ofFloat(
                0F, dialog.lazyStartValue.value, 0F, dialog.lazyEndValue.value, 0F,
                dialog.lazyStartValue.value, 0F, dialog.lazyEndValue.value, 0F
            )
            animator.addUpdateListener {
                dialog.binding.tvAgreement.translationX = it.animatedValue as Float
                dialog.binding.ivAgreeCheckbox.translationX = it.animatedValue as Float
            }
            animator.duration = 500
            animator.start()
            dialog.animator = animator
            return
        }
        dialog.userViewModel.userEvents.tryEmit(LogoutEvent.INSTANCE)
        dialog.findNavController().navigateUp()
    }
}
