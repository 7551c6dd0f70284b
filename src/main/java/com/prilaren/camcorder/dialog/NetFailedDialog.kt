package com.prilaren.camcorder.dialog

import android.content.Context
import android.view.View
import com.velnoza.oldreel.dv.cn.R

/**
 * Tells the user a purchase request failed on the network. showing keeps a second one from
 * opening while this one is up.
 */
class NetFailedDialog(context: Context) : ConfirmDialog(context, { dialog, binding ->
    binding.tvTitle.setText(R.string.dialog_net_failed_title)
    binding.content.setText(R.string.dialog_net_failed_content)
    binding.btnYes.visibility = View.GONE
    binding.btnNo.setOnClickListener { dialog.dismiss() }
}) {

    override fun onStart() {
        super.onStart()
        showing = true
    }

    override fun dismiss() {
        showing = false
        super.dismiss()
    }

    companion object {
        @JvmField
        var showing = false
    }
}
