/*
 * Click handler that replaces whatever dialog the activity is showing with a cancel confirmation
 * dialog. It passes the cancel flag, the deferred result, the scope and both source path lists on
 * to the dialog's initializer unchanged.
 */
package com.prilaren.camcorder.activity

import android.view.View
import com.prilaren.camcorder.dialog.ConfirmDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import java.util.concurrent.atomic.AtomicBoolean

class CancelDialogClickHandler(
    private val activity: NewAlbumActivity,
    private val cancelled: AtomicBoolean,
    private val success: Deferred<*>,
    private val scope: CoroutineScope,
    private val previewSrcPathList: List<String>,
    private val exportSrcPathList: List<String>
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        // The old dialog is dismissed first because its reference is overwritten on the next line,
        // and an old dialog left undismissed would stay on screen with no reference to it.
        activity.currentDialog?.dismiss()
        activity.currentDialog = ConfirmDialog(activity, CancelDialogInitializer(activity, cancelled, success, scope, previewSrcPathList, exportSrcPathList)).apply { show() }
    }
}
