/*
 * Fills the shared confirm dialog layout to ask whether to cancel the import: it sets the icon and
 * title, hides the body, and sends both buttons to ConfirmDialogClickListener.
 */
package com.prilaren.camcorder.view

import android.graphics.Color
import android.view.View
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.DialogConfirmBinding
import com.prilaren.camcorder.dialog.ConfirmDialog

class ImportConfirmDialogInit(private val view: ImportProgressView) :
    (ConfirmDialog, DialogConfirmBinding) -> Unit {
    override fun invoke(dialog: ConfirmDialog, b: DialogConfirmBinding) {
        with(b) {
            ivIcon.setImageResource(R.drawable.pop_icon_detel)
            tvTitle.setText(R.string.sure_to_cancel)
            content.visibility = View.GONE
            btnYes.apply {
                // toInt on these Long ARGB literals keeps their bits, so the leading ff gives
                // opaque colors.
                setBackgroundColor(0xffd0d1dc.toInt())
                setTextColor(0xff393d4b.toInt())
                // btnYes passes token 0 and btnNo token 1, each together with the dialog itself.
                setOnClickListener(ConfirmDialogClickListener(view, dialog, 0))
            }
            btnNo.apply {
                setBackgroundColor(Color.TRANSPARENT)
                setTextColor(0xff727483.toInt())
                setOnClickListener(ConfirmDialogClickListener(view, dialog, 1))
            }
        }
    }

}
