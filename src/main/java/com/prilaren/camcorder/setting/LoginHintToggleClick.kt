/*
 * Flips the dialog's agreement flag on click and mirrors it into the checkbox's selected state.
 */
package com.prilaren.camcorder.setting

import android.view.View

//登录提示弹窗 勾选框
class LoginHintToggleClick(
    private val dialog: LoginHintDialog,
) : (View) -> Unit {
    override fun invoke(it: View) {
        dialog.agreementChecked = !dialog.agreementChecked
        dialog.binding.ivAgreeCheckbox.isSelected = dialog.agreementChecked
    }
}
