/*
 * Fills a ConfirmDialog binding as a one-button notice. The icon and the yes button are hidden,
 * and the title and content come from string resources. The no button is relabelled and only
 * dismisses the dialog.
 */
package com.prilaren.camcorder.helper

import android.app.Activity
import android.view.View
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.DialogConfirmBinding
import com.prilaren.camcorder.dialog.ConfirmDialog

/**
 * Turns the shared confirm dialog into the "no network" notice after repeated download failures.
 */
class NoNetworkDialogBinder(private val activity: Activity) : (ConfirmDialog, DialogConfirmBinding) -> Unit {
    override fun invoke(dialog: ConfirmDialog, binding: DialogConfirmBinding) {
        binding.ivIcon.visibility = View.GONE
        binding.tvTitle.text = activity.getString(R.string.no_network_title)
        binding.content.text = activity.getString(R.string.net_failed_dialog_content)
        // With btnYes gone, btnNo is the only way to close the notice.
        binding.btnYes.visibility = View.GONE
        binding.btnNo.text = activity.getString(R.string.ok)
        binding.btnNo.setOnClickListener { dialog.dismiss() }
    }
}
