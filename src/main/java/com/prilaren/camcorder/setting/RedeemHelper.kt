package com.prilaren.camcorder.setting

/**
 * Checks the typed code and, when it is not empty, redeems it.
 */
class RedeemHelper(private val dialog: RedeemDialog) {
    fun validRedeem() {
        RedeemConfirmClickListener(dialog).invoke(dialog.binding.tvConfirm)
    }
}
