/*
 * Fills in a confirmation dialog that asks whether to cancel, and wires its two buttons to
 * listeners built from the state the binder was given. It is applied to a ConfirmDialog and its
 * view binding. It swaps the icon and title, hides the body, and restyles both buttons with fixed
 * colours before attaching their click listeners.
 */
package com.prilaren.camcorder.activity

import android.graphics.Color
import androidx.core.view.isGone
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.DialogConfirmBinding
import com.prilaren.camcorder.dialog.ConfirmDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import java.util.concurrent.atomic.AtomicBoolean

class CancelConfirmDialogBinder(
    private val activity: NewAlbumActivity,
    private val cancel: AtomicBoolean,
    private val success: Deferred<*>,
    private val scope: CoroutineScope,
    private val previewSrcPathList: MutableList<String>,
    private val exportSrcPathList: MutableList<String>
) : (ConfirmDialog, DialogConfirmBinding) -> Unit {
    override fun invoke(dialog: ConfirmDialog, binding: DialogConfirmBinding) {
        binding.ivIcon.setImageResource(R.drawable.pop_icon_detel)
        binding.tvTitle.setText(R.string.sure_to_cancel)
        // The body is hidden, so the title alone carries the question.
        binding.content.isGone = true
        binding.btnYes.apply {
            setBackgroundColor(0xFFD0D1DC.toInt())
            setTextColor(0xFF393D4B.toInt())
            // The Yes button gets a DismissClickListener over the same dialog and activity.
            setOnClickListener(DismissClickListener(dialog, activity, 0))
        }
        binding.btnNo.apply {
            setBackgroundColor(Color.TRANSPARENT)
            setTextColor(0xFF727483.toInt())
            // The No button's listener gets the same AtomicBoolean, Deferred, scope and mutable
            // path lists by reference, not copies, so it acts on the caller's live state.
            setOnClickListener(
                ExportConfirmListener(
                    cancel,
                    success,
                    activity,
                    scope,
                    dialog,
                    previewSrcPathList,
                    exportSrcPathList,
                    0
                )
            )
        }
    }
}
