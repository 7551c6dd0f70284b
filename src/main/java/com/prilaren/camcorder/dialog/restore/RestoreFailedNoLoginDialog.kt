/*
 * Restore-failure dialog for a user who is not logged in: it replaces the body text, and
 * showWechatLogin adds the agreement row and rebinds confirm.
 */
package com.prilaren.camcorder.dialog.restore

import android.os.Bundle
import android.view.View
import com.velnoza.oldreel.dv.cn.R

class RestoreFailedNoLoginDialog : RestoreFailedDialog() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().content.setText(R.string.contact_dialog_nologin_desc)
        showWechatLogin()
        getBinding().cancel.setText(R.string.cancel)
    }

}
