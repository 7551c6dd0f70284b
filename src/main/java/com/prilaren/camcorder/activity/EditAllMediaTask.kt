/*
 * Prepares the selected media for editing. It marks the album as refreshing, loads every item
 * through MediaExportLoader on the IO dispatcher, and shows a delayed cancel button on the main
 * thread while the load runs. Cancelling sets a shared flag, cancels the load and deletes the temp
 * paths recorded so far. The refresh state and dialog are reset both after completion and on
 * cancellation.
 */
package com.prilaren.camcorder.activity

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.album.bean.AlbumMedia
import com.prilaren.camcorder.edit.vm.EditMediaType
import com.prilaren.camcorder.helper.ResolutionLimits
import com.google.common.collect.AppHelpers
import app.refund.FileUtils
import com.prilaren.camcorder.view.toast.ToastVM
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class EditAllMediaTask(private val mediaList: List<AlbumMedia>,
                       private val activity: NewAlbumActivity,
) {
    suspend fun CoroutineScope.editAll() {
        val finalList = ArrayList(mediaList)

        activity.albumViewModel.emitRefresh(true)
        // Shared with the loader, which hands it to each export listener so that a running video
        // export stops when the user cancels.
        val cancel = AtomicBoolean(false)
        activity.apply {
            val maxBitrate = ResolutionLimits.getMaxBitrate()
            val videoMaxSize = ResolutionLimits.getPreviewResolution()
            val successLoadList = arrayListOf<String>()
            val generatedFilePaths = arrayListOf<String>()
            val curTime: Long = System.currentTimeMillis()
            val loadJob = async(Dispatchers.IO) {
                with(MediaExportLoader(finalList, curTime, generatedFilePaths, activity, maxBitrate, videoMaxSize, successLoadList, cancel)) {
                    load()
                }
            }
            val showCancelJob = launch(Dispatchers.Main) { showCancelButtonDelay() }
            AppHelpers.setAlbumThrottledClickListener(binding.tvEditLoadingCancel) {
                cancel.set(true)
                loadJob.cancel()
                generatedFilePaths.forEach {
                    FileUtils.deleteFile(it)
                }
            }

            // Cancelling loadJob surfaces here as a CancellationException. The UI is reset before
            // the exception is rethrown, so the caller's scope still sees the cancellation.
            val total = try {
                loadJob.await()
            } catch (e: CancellationException) {
                showCancelJob.cancel()
                currentDialog?.dismiss()
                albumViewModel.emitRefresh(false)
                throw e
            }
            if (total > 0) {
                // The third argument is true when some items failed; for example, 2 successes out
                // of 3 items gives total 2, which differs from 3.
                NewAlbumActivity.startEdit(activity, EditMediaType.LIVE_PHOTO, total != finalList.size, successLoadList, successLoadList)
                if (showCancelJob.isActive) {
                    showCancelJob.cancel()
                }
            } else if (total != finalList.size) {
                ToastVM.showMessage(toastVM, getString(R.string.to_edit_all_fail))
            }

            showCancelJob.cancel()
            currentDialog?.dismiss()
            albumViewModel.emitRefresh(false)
        }
    }

}
