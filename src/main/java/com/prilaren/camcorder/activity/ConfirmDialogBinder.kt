/*
 * Fills a confirm dialog's layout when the dialog binds it: sets the icon and title, hides the
 * content view, colors both buttons and wires their clicks. Only the no-button listener receives
 * the cancel flag, deferred, scope and path list. The yes-button listener gets just the dialog,
 * the activity and 1.
 */
package com.prilaren.camcorder.activity

import android.view.View
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.DialogConfirmBinding
import com.prilaren.camcorder.dialog.ConfirmDialog
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope

class ConfirmDialogBinder(private val activity: NewAlbumActivity, private val cancelled: AtomicBoolean, private val success: kotlinx.coroutines.Deferred<*>, private val scope: CoroutineScope, private val generatedFilePaths: MutableList<String>) :
    (ConfirmDialog, DialogConfirmBinding) -> Unit {
    override fun invoke(dialog: ConfirmDialog, binding: DialogConfirmBinding) {
        binding.ivIcon.setImageResource(R.drawable.pop_icon_detel)
        binding.tvTitle.setText(R.string.sure_to_cancel)
        binding.content.setVisibility(View.GONE)
        // Colors are packed ARGB ints passed as they are, and 0 makes the no-button background
        // fully transparent.
        binding.btnYes.setBackgroundColor(-3092004)
        binding.btnYes.setTextColor(-13025973)
        binding.btnNo.setBackgroundColor(0)
        binding.btnNo.setTextColor(-9276285)
        binding.btnYes.setOnClickListener(DismissClickListener(dialog, activity, 1))
        binding.btnNo.setOnClickListener(AlbumClickListener(cancelled, success, activity, scope, dialog, generatedFilePaths))
    }
}
