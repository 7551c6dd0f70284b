/*
 * Fills the shared confirm dialog layout with a cancel-export question, showing only the icon and
 * title and hiding the message body.
 */
package com.prilaren.camcorder.view

import android.graphics.Color
import android.view.View
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.DialogConfirmBinding
import com.prilaren.camcorder.dialog.ConfirmDialog

    class SlideConfirmDialogInit(private val view: SlideExportProgressView) :
        (ConfirmDialog, DialogConfirmBinding) -> Unit {
        override fun invoke(dialog: ConfirmDialog, b: DialogConfirmBinding) {
            with(b) {
                ivIcon.setImageResource(R.drawable.pop_icon_detel)
                tvTitle.setText(R.string.sure_to_cancel)
                content.visibility = View.GONE
                btnYes.apply {
                    // The Long color literals keep their ARGB bits through toInt, so alpha ff
                    // makes them opaque.
                    setBackgroundColor(0xffd0d1dc.toInt())
                    setTextColor(0xff393d4b.toInt())
                    // Both buttons use SlideExportClickListener with the same view and dialog, and
                    // only the token differs: 0 for btnYes, 1 for btnNo.
                    setOnClickListener(SlideExportClickListener(view, dialog, 0))
                }
                btnNo.apply {
                    setBackgroundColor(Color.TRANSPARENT)
                    setTextColor(0xff727483.toInt())
                    setOnClickListener(SlideExportClickListener(view, dialog, 1))
                }
            }
        }

    }
