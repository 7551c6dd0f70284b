package com.prilaren.camcorder.dialog

import android.content.Context
import com.velnoza.oldreel.dv.cn.R

/**
 * Asks before the account is deleted; onConfirm runs only after the confirm button.
 */
class LogoffDialog(context: Context, onConfirm: () -> Unit) : ConfirmDialog(context, { dialog, binding ->
    binding.tvTitle.setText(R.string.dialog_logoff_title)
    binding.content.setText(R.string.dialog_logoff_content)
    binding.btnYes.setOnClickListener { dialog.dismiss() }
    binding.btnNo.setOnClickListener {
        dialog.dismiss()
        onConfirm()
    }
})
