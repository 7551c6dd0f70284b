/*
 * A click handler that replaces any dialog the activity is showing with a confirm dialog bound by
 * ConfirmDialogBinder. It passes the cancel flag, deferred result, scope and generated path list
 * through unchanged.
 */
package com.prilaren.camcorder.activity

import android.view.View
import com.prilaren.camcorder.dialog.ConfirmDialog
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope

class CancelClickLambda(activity: NewAlbumActivity, cancelled: AtomicBoolean, success: kotlinx.coroutines.Deferred<*>, scope: CoroutineScope, generatedFilePaths: MutableList<String>) : (View) -> Unit {
    private val cancelled: AtomicBoolean = cancelled
    private val success: kotlinx.coroutines.Deferred<*> = success
    private val scope: CoroutineScope = scope
    private val activity: NewAlbumActivity = activity
    private val generatedFilePaths: MutableList<String> = generatedFilePaths

    override fun invoke(it: View) {
        // The old dialog is closed before its reference is overwritten, and storing the new one
        // after show lets the next click dismiss it in turn.
        val dialog = activity.currentDialog
        if (dialog != null) {
            dialog.dismiss()
        }
        val callback = ConfirmDialogBinder(activity, cancelled, success, scope, generatedFilePaths)
        val createdDialog = ConfirmDialog(activity, callback)
        createdDialog.show()
        activity.currentDialog = createdDialog
        return
    }

}
