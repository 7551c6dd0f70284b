/*
 * Confirm-button callback for the redeem dialog that checks the typed code before starting
 * redemption in a coroutine.
 */
package com.prilaren.camcorder.setting

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class RedeemConfirmClickListener(
    private val dialog: RedeemDialog
) : (View) -> Unit {

    override fun invoke(v: View) {
        com.bumptech.glide.Analytics.logSetting("设置页_兑换码_确认")
        val code = dialog.binding.editText.text.toString()
        // Only a zero-length string is rejected here; whitespace-only input still goes on to
        // redemption.
        if (code.isEmpty()){
            dialog.showError(-1)
            return
        }
        dialog.lifecycleScope.launch {
            RedeemCodeSuspendLambda(dialog, code).invoke(this)
        }
    }

}
