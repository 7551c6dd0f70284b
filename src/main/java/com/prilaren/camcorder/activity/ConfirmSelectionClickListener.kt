/*
 * Handles the confirm tap in the album. Depending on the source, it sends the selected paths back,
 * hands the selected media to the camera, or prepares the media for editing by media type. For
 * videos, a main-thread coroutine starts an IO job that copies or downscales each clip into
 * temporary files. It shows a cancel button after three seconds, then waits for the job and opens
 * the editor with the files that were kept. The cancel flag, the job, the launch scope and both
 * path lists are shared with the export callback and the cancel handler, so they must see the same
 * instances.
 */
package com.prilaren.camcorder.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.album.bean.MediaType
import com.prilaren.camcorder.data.AppDataPrefs2
import com.prilaren.camcorder.edit.vm.EditMediaType
import com.prilaren.camcorder.exporter.CameraVideoExporter
import com.prilaren.camcorder.helper.ResolutionLimits
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata
import media.MediaCategory
import app.refund.FileUtils
import com.prilaren.camcorder.view.toast.ToastVM
import config.ExportPathConfig
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ConfirmSelectionClickListener(
    private val activity: NewAlbumActivity
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        // With nothing selected, the tap does nothing, whatever the source.
        if (activity.albumViewModel.selectedPaths.value.isEmpty()) return

        when (activity.albumViewModel.source) {
            AlbumSource.FROM_SLIDE -> {
                val intent = Intent()
                val selectedFiles =
                    activity.albumViewModel.selectedPaths.value.toTypedArray()
                // The paths go back as a string array under the "selectedPaths" extra before the
                // activity finishes.
                intent.putExtra("selectedPaths", selectedFiles)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }

            AlbumSource.FROM_PROJECT -> {
                val mediaList = activity.albumViewModel.selectedMedia()
                when (activity.albumViewModel.mediaType.value) {
                    MediaType.VIDEO -> {
                        activity.lifecycleScope.launch(Dispatchers.Main.immediate) {
                            val finalList = mediaList.toMutableList()
                            // Refresh is set to true before any work starts and back to false at
                            // the end of this coroutine.
                            activity.albumViewModel.emitRefresh(true)
                            // Shared with EditExportCallback and CancelDialogClickHandler, so
                            // either can see or raise a cancel request.
                            val cancel = AtomicBoolean(false)
                            val maxSize = ResolutionLimits.getPreviewResolution()

                            val successLoadList = mutableListOf<String>()
                            val previewSrcPathList = mutableListOf<String>()
                            val exportSrcPathList = mutableListOf<String>()

                            // One timestamp serves the whole run. Item i gets preview name
                            // curTime+2i and export name curTime+2i+1, so curTime 1000 and i 1
                            // give 1002.mp4 and 1003.mp4, and no two items share a file.
                            val curTime = System.currentTimeMillis()
                            val outerJob: Deferred<Int> = async(Dispatchers.IO) {
                                for (i in 0 until finalList.size) {
                                    // The shared counter advances once per item, before the cancel
                                    // check, and the importToEditFail rule below reads it.
                                    NewAlbumActivity.counter++
                                    if (isActive.not()) {
                                        // A cancelled job reports 0, whatever items were already
                                        // kept.
                                        return@async 0
                                    }
                                    val item = finalList[i]
                                    // Both lists grow by one entry per item, so index i in each
                                    // refers to finalList[i], which the indexed reads and writes
                                    // below rely on.
                                    previewSrcPathList.add("${ExportPathConfig.tempDir}${curTime + 2 * i}.mp4")
                                    exportSrcPathList.add(
                                        buildString {
                                            append(ExportPathConfig.tempDir)
                                            append(curTime + 2 * i + 1)
                                            append(".mp4")
                                        }
                                    )
                                    var succeed = false
                                    // Only clips whose larger side exceeds the preview limit are
                                    // re-encoded; smaller ones are copied unchanged.
                                    if (item.height > maxSize || item.width > maxSize) {
                                        // Scale the longer side down to maxSize; both sides even and at least 1
                                        val scale = maxOf(
                                            item.height,
                                            item.width
                                        ).toFloat() / maxSize.toFloat()
                                        // With maxSize 1280 and a 1920x1085 clip, scale is 1.5,
                                        // giving w 1280 and h 723, which the odd check raises to
                                        // 724. A side that truncates to 0 becomes 1.
                                        var w = (item.width.toFloat() / scale).toInt()
                                        var h = (item.height.toFloat() / scale).toInt()

                                        val oddW = w % 2
                                        w += oddW
                                        if (w < 1) w = 1
                                        val oddH = h % 2
                                        h += oddH
                                        if (h < 1) h = 1

                                        val metaData = MediaMetadata(
                                            MediaCategory.VIDEO,
                                            item.path,
                                            item.path
                                        )

                                        // The export is configured through fields on
                                        // CameraVideoExporter, so all of them are set here before
                                        // createExporter runs below.
                                        val spec = CameraVideoExporter.defaultSpec
                                        CameraVideoExporter.lastCameraId = item.path
                                        CameraVideoExporter.lastFrameId = previewSrcPathList[i]
                                        CameraVideoExporter.frameCount = metaData.displayHeight
                                        CameraVideoExporter.sessionCount = metaData.displayWidth
                                        CameraVideoExporter.trimCount = w
                                        CameraVideoExporter.retryCount = h
                                        // The trim window spans the whole clip, from 0 to the
                                        // metadata duration.
                                        CameraVideoExporter.duration = metaData.durationS
                                        CameraVideoExporter.startTime = 0L
                                        CameraVideoExporter.endTime = CameraVideoExporter.duration

                                        // The loop suspends until EditExportCallback, which
                                        // receives the continuation, resumes it with a result, so
                                        // clips are exported one at a time.
                                        succeed = suspendCancellableCoroutine { continuation ->
                                            val exporter = spec.createExporter()
                                            exporter.export(
                                                EditExportCallback(
                                                    cancel, exporter,
                                                    exportSrcPathList, i,
                                                    previewSrcPathList, continuation, 0
                                                )
                                            )
                                        }
                                    } else {
                                        // For a copied clip, the export path is replaced by the
                                        // preview path, so only the curTime+2i file is written.
                                        exportSrcPathList[i] = previewSrcPathList[i]
                                        succeed = FileUtils.copyFileSafe(
                                            item.path,
                                            exportSrcPathList[i],
                                            false
                                        )
                                    }
                                    if (succeed) {
                                        // When importToEditFail is 1, every item is dropped. When
                                        // it is 2, items whose counter value is even are dropped,
                                        // so counter 4 is dropped and counter 5 is kept. Any other
                                        // value keeps all items.
                                        if (AppDataPrefs2.importToEditFail != 1
                                            && (AppDataPrefs2.importToEditFail != 2
                                                    || NewAlbumActivity.counter % 2 != 0)
                                        ) {
                                            successLoadList.add(exportSrcPathList[i])
                                        }
                                    }
                                }

                                // The job's result is how many converted paths were kept, not how
                                // many items were processed.
                                successLoadList.size
                            }

                            // The cancel button appears only if the import is still running after
                            // three seconds, because this job is cancelled once the import ends.
                            val loadingJob = async(Dispatchers.Main) {
                                delay(3_000L)
                                activity.binding.tvEditLoadingCancel.visibility = View.VISIBLE
                            }
                            // The throttled handler gets the same flag, job, scope and path lists
                            // that the work uses, so it acts on this run.
                            AppHelpers.setAlbumThrottledClickListener(activity.binding.tvEditLoadingCancel) {
                                CancelDialogClickHandler(
                                    activity, cancel, outerJob, this@launch,
                                    previewSrcPathList, exportSrcPathList
                                )(it)
                            }

                            // Suspends the main-thread coroutine, not the thread, until the IO job
                            // finishes.
                            val successCount = outerJob.await()
                            if (successCount > 0) {
                                // For example, three selected and two kept gives hasFailed true.
                                // The kept paths are passed as both path arguments.
                                val hasFailed = successCount != finalList.size
                                NewAlbumActivity.startEdit(
                                    activity,
                                    EditMediaType.VIDEO,
                                    hasFailed,
                                    successLoadList,
                                    successLoadList
                                )
                                if (loadingJob.isActive) {
                                    loadingJob.cancel()
                                }
                            } else {
                                // Reached only when nothing was kept. With a non-empty list, that
                                // means every item failed or was dropped, and the toast reports
                                // it; an empty list shows no toast.
                                if (successCount != finalList.size) {
                                    ToastVM.showMessage(
                                        activity.toastVM,
                                        activity.getString(R.string.to_edit_all_fail)
                                    )
                                }
                            }
                            // Cleanup after either branch stops the delayed button job, dismisses
                            // any open dialog and clears the refresh flag.
                            loadingJob.cancel()
                            activity.currentDialog?.dismiss()
                            activity.albumViewModel.emitRefresh(false)
                        }
                    }

                    // Images and mixed selections both use importAllCoroutine. Live photos go
                    // through EditAllMediaTask, and other types are ignored.
                    MediaType.IMAGE -> {
                        activity.lifecycleScope.launch(Dispatchers.Main.immediate) {
                            importAllCoroutine(mediaList, activity)
                        }
                    }

                    MediaType.LIVE_PHOTO -> {
                        activity.lifecycleScope.launch(Dispatchers.Main.immediate) {
                            with(EditAllMediaTask(mediaList, activity)) { editAll() }
                        }
                    }

                    MediaType.ALL -> {
                        activity.lifecycleScope.launch(Dispatchers.Main.immediate) {
                            importAllCoroutine(mediaList, activity)
                        }
                    }

                    else -> Unit
                }
            }
            // A camera source returns the selected media to the camera; any other source does
            // nothing.
            AlbumSource.FROM_CAMERA -> activity.returnToCamera(activity.albumViewModel.selectedMedia())
            else -> Unit
        }
    }
}
