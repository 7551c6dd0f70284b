package com.prilaren.camcorder.setting

import android.animation.ValueAnimator
import android.view.View
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.o_2
import com.prilaren.camcorder.purchase.LogoutEvent

class LoginHintConfirmClick(
    private val dialog: LoginHintDialog,
) : (View) -> Unit {
    override fun invoke(it: View) {
        // With the agreement unticked, animates through both hint values twice over 500 ms and
        // stays open.
        if (!dialog.agreementChecked) {
            // Cancels the old animator so rapid taps restart the animation.
            dialog.animator?.cancel()
            dialog.animator = null
            val animator = ValueAnimator.ofFloat(
                0F, dialog.lazyHintA.value, 0F, dialog.lazyHintB.value, 0F,
                dialog.lazyHintA.value, 0F, dialog.lazyHintB.value, 0F
            )
            animator.addUpdateListener(o_2(dialog, 12))
            animator.duration = 500
            animator.start()
            dialog.animator = animator
            return
        }
        dialog.userViewModel.value.userEvents.emit(LogoutEvent)
        dialog.findNavController().navigateUp()
    }
}
