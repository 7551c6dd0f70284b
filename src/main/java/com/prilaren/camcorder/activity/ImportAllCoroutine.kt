/*
 * Imports the selected album media for editing. It copies the list, renders it on
 * Dispatchers.Default through MediaExportTask, and shows a delayed cancel button on the main
 * dispatcher. The cancel button is wired to AlbumClickListener, which gets the shared cancel flag,
 * the deferred result and the path lists. Once the render is awaited, any success opens the
 * editor, while zero successes on a non-empty list shows a failure toast. The progress job, the
 * current dialog and the refresh state are cleared in every outcome.
 */
package com.prilaren.camcorder.activity

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.album.bean.AlbumMedia
import com.prilaren.camcorder.edit.vm.EditMediaType
import com.prilaren.camcorder.helper.ResolutionLimits
import com.prilaren.camcorder.view.toast.ToastVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

suspend fun CoroutineScope.importAllCoroutine(
    mediaList: List<AlbumMedia>,
    activity: NewAlbumActivity,
) {
    // The copy keeps later changes to the caller's list out of the render and the size comparison.
    val mediaListCopied = ArrayList(mediaList)
    activity.albumViewModel.emitRefresh(true)
    val cancelFlag = AtomicBoolean(false)
    val maxBitrate = ResolutionLimits.getMaxBitrate()
    val resultList = ArrayList<String>()
    val failedPaths = ArrayList<String>()
    val generatedFilePaths = ArrayList<String>()
    val timeStamp = System.currentTimeMillis()
    // renders the copied media in the background and yields how many of them are usable
    val mediaListDeferred = async(Dispatchers.Default) {
        MediaExportTask(
            mediaListCopied, failedPaths, timeStamp, generatedFilePaths, maxBitrate, resultList
        ).execute(this)
    }
    val jobShowProgress = launch(Dispatchers.Main) {
        activity.showCancelButtonDelay()
    }
    activity.binding.tvEditLoadingCancel.setOnClickListener(
        AlbumClickListener(
            activity, cancelFlag, mediaListDeferred, this, failedPaths, generatedFilePaths
        )
    )
    val successCount = mediaListDeferred.await()
    if (successCount > 0) {
        // The third argument marks a partial success: for example, 3 of 5 rendered gives true.
        NewAlbumActivity.startEdit(
            activity, EditMediaType.IMAGE,
            successCount != mediaListCopied.size, resultList, resultList
        )
        if (jobShowProgress.isActive) {
            jobShowProgress.cancel()
        }
    } else if (successCount != mediaListCopied.size) {
        ToastVM.showMessage(
            activity.toastVM,
            activity.getString(R.string.to_edit_all_fail),
        )
    }
    // This runs on every path, so the cancel-button job also stops when nothing succeeded.
    jobShowProgress.cancel()
    activity.currentDialog?.dismiss()
    activity.albumViewModel.emitRefresh(false)
}
