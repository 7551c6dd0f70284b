package com.prilaren.camcorder.dialog.restore

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.util.ktx.navigateToDirections

class RestoreSucNoLoginNextClick(private val dialog: RestoreSucNoLoginDialog):(View)->Unit{
    override fun invoke(view: View) {
        // Without check_twice the dialog just closes; otherwise it moves to
        // RestoreNoLoginTwiceDialog by action id, passing no arguments.
        if (!dialog.navArgs.checkTwice) {
            dialog.findNavController().navigateUp()
            return
        }
        dialog.findNavController().navigateToDirections(
            ActionOnlyNavDirections(R.id.action_RestoreSucNoLoginDialog_to_RestoreNoLoginTwiceDialog)
        )
    }
}
