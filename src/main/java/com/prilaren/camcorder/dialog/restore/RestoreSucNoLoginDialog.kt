/*
 * Shown by RestoreDialog for RestoreResultException.DataRecorded. It is a success message for a
 * user who is not logged in, with a left-aligned body, a next-time cancel label that dismisses,
 * and the login confirm path from showWechatLogin.
 */
package com.prilaren.camcorder.dialog.restore

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.navigation.fragment.navArgs
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers

class RestoreSucNoLoginDialog : RestoreFailedDialog() {

    val navArgs: RestoreSucNoLoginDialogArgs by navArgs<RestoreSucNoLoginDialogArgs>()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().titleImage.setImageResource(R.drawable.pop_vip_record)
        getBinding().title.setText(R.string.contact_dialog_record_title)
        getBinding().content.setText(R.string.contact_dialog_record_content_nologin)
        getBinding().content.gravity = Gravity.LEFT
        getBinding().cancel.setText(R.string.contact_dialog_record_content_next_time)
        showWechatLogin()
        hideContactViews()
        // Replaces the base cancel listener with one that does the same plain dismiss.
        AppHelpers.setThrottledClickListener(getBinding().cancel) {
            dismiss()
        }
    }
}
