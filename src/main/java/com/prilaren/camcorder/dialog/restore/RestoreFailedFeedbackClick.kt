/*
 * On tap, closes RestoreFailedDialog, records an analytics event on a background thread and opens
 * FeedbackActivity from the dialog's context.
 */
package com.prilaren.camcorder.dialog.restore

import android.content.Intent
import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.project.frag.AnalyticsEvent
import com.prilaren.feedback.FeedbackActivity
import com.prilaren.utils.ThreadUtil

class RestoreFailedFeedbackClick(private val dialog: RestoreFailedDialog):(View)->Unit{
    override fun invoke(p1: View) {
        dialog.findNavController().navigateUp()
        val activity = dialog.context
        ThreadUtil.runOnBackground(AnalyticsEvent("a_493elkppkxdzet1", 10))
        // The context is read after navigateUp, and this throws NullPointerException if the dialog
        // has no context at this point.
        activity!!.startActivity(Intent(activity, FeedbackActivity::class.java))
    }
}
