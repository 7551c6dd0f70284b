/*
 * Flips the dialog's agreeChecked flag, which the confirm button tests, and shows it on the
 * checkbox.
 */
package com.prilaren.camcorder.setting

import android.view.View

//使用兑换码成功后的提示框 勾选框
class RedeemSuccessToggleClick(
    private val dialog: RedeemSuccessDialog,
) : (View) -> Unit {
    override fun invoke(it: View) {
        dialog.agreeChecked = !dialog.agreeChecked
        dialog.binding.ivAgreeCheckbox.isSelected = dialog.agreeChecked
    }
}
