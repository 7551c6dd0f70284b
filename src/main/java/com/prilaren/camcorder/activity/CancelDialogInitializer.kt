/*
 * Sets up a ConfirmDialog's bound views as a cancel confirmation. It sets the icon and title,
 * hides the body text, styles both buttons and attaches their click listeners. It is invoked with
 * the dialog and that dialog's view binding.
 */
package com.prilaren.camcorder.activity

import android.graphics.Color
import android.view.View
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.DialogConfirmBinding
import com.prilaren.camcorder.dialog.ConfirmDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import java.util.concurrent.atomic.AtomicBoolean

class CancelDialogInitializer(
    private val activity: NewAlbumActivity,
    private val cancelled: AtomicBoolean,
    private val success: Deferred<*>,
    private val scope: CoroutineScope,
    private val previewSrcPathList: List<String>,
    private val exportSrcPathList: List<String>
) : Function2<ConfirmDialog, DialogConfirmBinding, Unit> {

    override fun invoke(dialog: ConfirmDialog, r: DialogConfirmBinding) {
        r.run {
            ivIcon.setImageResource(R.drawable.pop_icon_detel)
            tvTitle.setText(R.string.sure_to_cancel)
            // GONE, unlike INVISIBLE, also takes the content's space out of the layout.
            content.visibility = View.GONE
            btnYes.apply {
                setBackgroundColor(-0x2f2e24)
                setTextColor(-0xc6c2b5)
            }
            btnNo.apply {
                setBackgroundColor(Color.TRANSPARENT)
                setTextColor(-0x8d8b7d)
            }
            // The yes button only receives a DismissClickListener. The cancel flag, the deferred
            // result, the scope and both path lists go only to the no button's
            // ExportConfirmListener.
            btnYes.setOnClickListener(DismissClickListener(dialog, activity, 2))
            btnNo.setOnClickListener(
                ExportConfirmListener(cancelled, success, activity, scope, dialog, previewSrcPathList, exportSrcPathList, 1)
            )
        }
    }
}
