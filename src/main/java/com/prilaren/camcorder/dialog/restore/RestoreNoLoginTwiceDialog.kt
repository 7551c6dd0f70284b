/*
 * Shown by RestoreDialog when a restore ends in RestoreResultException.NoLogin. It reuses the
 * failure layout with a reminder icon, left-aligned avoid-loss text and the login confirm path
 * from showWechatLogin, and it hides the contact row.
 */
package com.prilaren.camcorder.dialog.restore

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers

class RestoreNoLoginTwiceDialog : RestoreFailedDialog() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().contactIcon.setImageResource(R.drawable.pop_icon_remind)
        getBinding().cancel.setText(R.string.contact_dialog_avoid_loss_cancel)
        getBinding().title.setText(R.string.contact_dialog_avoid_loss_title)
        getBinding().content.setText(R.string.contact_dialog_avoid_loss_content)
        getBinding().content.gravity = Gravity.LEFT
        showWechatLogin()
        hideContactViews()
        // Replaces the base cancel listener; tapping cancel still only dismisses.
        AppHelpers.setThrottledClickListener(getBinding().cancel) {
            dismiss()
        }
    }
}
