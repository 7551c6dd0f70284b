/*
 * Fills in a confirmation dialog for a delete. It sets the delete icon and title, hides the body
 * text, styles both buttons and attaches their click listeners. Each listener gets the dialog and
 * the camera, frame and special-effect ids. Only the No listener also receives the preview
 * fragment.
 */
package com.prilaren.camcorder.project.frag

import android.graphics.Color
import android.view.View
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.DialogConfirmBinding
import com.prilaren.camcorder.dialog.ConfirmDialog

class DeleteConfirmBinder(
    private val cameraId: String,
    private val frameId: String,
    private val specialEffectId: String,
    private val fragment: ProjectPreviewFragment
) : (ConfirmDialog, DialogConfirmBinding) -> Unit {
    override fun invoke(
        dialog: ConfirmDialog,
        binding: DialogConfirmBinding
    ) {
        binding.ivIcon.setImageResource(R.drawable.pop_icon_detel)
        binding.tvTitle.setText(R.string.sure_to_delete)
        binding.content.visibility = View.GONE

        // These colours are packed ARGB ints passed directly, not resource ids.
        binding.btnYes.setBackgroundColor(-3092004)
        binding.btnYes.setTextColor(-13025973)

        binding.btnNo.setBackgroundColor(Color.TRANSPARENT)
        binding.btnNo.setTextColor(-9276285)

        binding.btnYes.setOnClickListener(
            ConfirmDeleteCancelListener(dialog, cameraId, frameId, specialEffectId)
        )
        binding.btnNo.setOnClickListener(
            ConfirmDeletePreviewListener(dialog, cameraId, frameId, specialEffectId, fragment)
        )
    }
}
