package com.prilaren.camcorder.project.frag

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.setting.BaseDialogFragment
import com.prilaren.camcorder.setting.ShareDialog

/**
 * Main-thread follow-up of a background task; kind 5 tells the share dialog that its image was
 * saved to the gallery.
 */
class ProjectTaskRunnable(
    private val target: Any,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            5 -> {
                val dialog = target as ShareDialog
                // The save may finish after the dialog has closed; then there is nothing to tell.
                if (dialog.isAdded) {
                    BaseDialogFragment.showToast(dialog, dialog.getString(R.string.save_success))
                }
            }
        }
    }
}
