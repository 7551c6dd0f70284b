/*
 * Handles a tap on RestoreFailedDialog. While the agreement is unchecked it shakes the checkbox
 * and stops there; once it is checked it closes the dialog and emits LogoutEvent through the
 * activity-scoped UserVM.
 */
package com.prilaren.camcorder.dialog.restore

import android.animation.ValueAnimator
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.purchase.LogoutEvent
import com.prilaren.camcorder.purchase.UserVM

class RestoreFailedAnimateClick(private val dialog: RestoreFailedDialog):(View)->Unit {
    override fun invoke(clicked: View) {
        if (!dialog.agreementChecked) {
            // Cancel any shake still running, so that repeated taps never leave two animators
            // writing translationX at once.
            dialog.animator?.cancel()
            dialog.animator = null
            // Nine evenly spaced keyframes alternate between zero and the offset, so over 500 ms
            // each of the eight moves takes one eighth of the animation.
            dialog.animator = ValueAnimator.ofFloat(
                0f,
                TenDpFloatProvider(),
                0f,
                TenDpFloatSupplier(),
                0f,
                TenDpFloatProvider(),
                0f,
                TenDpFloatSupplier(),
                0f
            ).apply {
                addUpdateListener {
                    val pos = it.animatedValue as Float
                    dialog.binding.ivAgreeCheckbox.translationX = pos
                }
                duration = 500L
                start()
            }
            return
        }
        dialog.findNavController().navigateUp()
        dialog.createViewModelLazy(
            UserVM::class,
            ActivityViewModelStoreProvider(dialog),
            ActivityCreationExtrasProvider(null, dialog),
            ActivityViewModelFactoryProvider(dialog)
        ).value.userEvents.tryEmit(
            LogoutEvent.INSTANCE
        )
    }
}
