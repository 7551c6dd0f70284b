/*
 * Imports the picked album media into saved projects, one item after another. Each item goes to
 * one of three exporters. Videos go through AlbumVideoExporter. Live Photos are first split into a
 * JPEG and an MP4. Everything else goes through PhotoCameraExporter. Each export is wrapped in
 * suspendCancellableCoroutine, so the loop waits until the export callback resumes it with a
 * Project or null. The currIndex, cancel, lastSuccessProjectId and failList objects are shared
 * with the caller and with the progress, finish and fail tasks, which run on the main thread.
 */
package com.prilaren.camcorder.activity

import androidx.lifecycle.lifecycleScope
import app.refund.FileUtils
import com.prilaren.album.bean.AlbumMedia
import com.prilaren.album.bean.MediaType
import com.prilaren.camcorder.camerakit.manager.TrailManager
import com.prilaren.camcorder.camerakit.specialeffect.manager.SpecialEffectManager
import com.prilaren.camcorder.exporter.AlbumVideoExporter
import com.prilaren.camcorder.exporter.PhotoCameraExporter
import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.project.ProjectRepository
import com.prilaren.camcorder.specialeffect.SpecialEffectConfigLoader
import com.prilaren.camcorder.util.live.LivePhotoHelper
import com.prilaren.camcorder.view.ImportProgressView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * currIndex is a mutable holder, so the progress and finish tasks read the index of the item being
 * imported right now.
 */
class ImportAlbumMediaCoroutine(
    private val mediaList: List<AlbumMedia>,
    private val currIndex: Ref.IntRef,
    private val activity: NewAlbumActivity,
    private val cancel: AtomicBoolean,
    private val importProgressView: ImportProgressView,
    private val lastSuccessProjectId: AtomicLong,
    private val failList: MutableList<AlbumMedia>
) {
    suspend operator fun invoke() {
        for (i in mediaList.indices) {
            currIndex.element = i
            val media = mediaList[i]

            // This timestamp is the item's key: the exporter receives it, Project.getThumbPath
            // uses it to locate the thumbnail, and it is stored as lastSuccessProjectId on
            // success.
            val now = System.currentTimeMillis()

            var project: Project? = null

            // This coroutine is launched in lifecycleScope rather than awaited here, so the
            // progress update runs on its own while the export starts.
            activity.lifecycleScope.launch(Dispatchers.Main.immediate) {
                importProgressCoroutine2(importProgressView, currIndex, mediaList)
            }

            // Videos are checked first. An image counts as a Live Photo only if liveFlags marks
            // its path true and the album is in LIVE_PHOTO mode; otherwise it is exported as a
            // still.
            if (media.isVideo) {
                // 导出视频
                project = suspendCancellableCoroutine { cont ->
                    val exporter = AlbumVideoExporter(
                        activity.albumViewModel.cameraState.cameraId,
                        activity.albumViewModel.cameraState.frameId,
                        activity.albumViewModel.cameraState.specialEffectId,
                        now, media, null, activity.albumViewModel.cameraState.aspectRatio
                    )
                    // cont goes to the callback, and the loop stays suspended until that callback
                    // resumes it.
                    exporter.export(
                        ProjectExportCallback(
                            cancel, exporter, activity, importProgressView, now,
                            cont
                        )
                    )
                    // The activity keeps a reference to the exporter that is running in
                    // currentExporter.
                    activity.currentExporter = exporter
                }
            } else if (activity.albumViewModel.liveFlags.value[media.path] == true &&
                activity.albumViewModel.mediaType.value == MediaType.LIVE_PHOTO
            ) {
                project = suspendCancellableCoroutine { cont ->
                    //  Live Photo拆分成jpg+mp4导出
                    val tmpVideoFile = File(activity.filesDir, "extract_tmp_video.mp4")
                    val tmpImgFile = File(activity.filesDir, "extract_tmp_image.jpg")
                    if (!LivePhotoHelper.INSTANCE.splitLivePhoto(
                            activity, media.path,
                            tmpImgFile.absolutePath, tmpVideoFile.absolutePath
                        )
                    ) {
                        // A failed split resumes with null at once, so it takes the failure branch
                        // below, which deletes the thumbnail for now.
                        cont.resume(null)
                    } else {
                        // The extracted MP4 is described with the original media's size and
                        // orientation 0.
                        val videoSize = activity.getMediaSize(media)
                        val videoAlbumMedia = AlbumMedia().apply {
                            path = tmpVideoFile.absolutePath
                            orientation = 0
                            width = videoSize.width
                            height = videoSize.height
                        }
                        // updateRandomIndex is applied to a copy of the loaded config, and that
                        // same copy is passed to both the exporter and VideoImportCallback.
                        val effectConfig = SpecialEffectConfigLoader
                            .loadConfig(SpecialEffectManager.findById(activity.albumViewModel.cameraState.specialEffectId))
                            .copy()
                        effectConfig.updateRandomIndex()
                        val videoExporter = AlbumVideoExporter(
                            activity.albumViewModel.cameraState.cameraId,
                            activity.albumViewModel.cameraState.frameId,
                            activity.albumViewModel.cameraState.specialEffectId,
                            now, videoAlbumMedia, effectConfig,
                            activity.albumViewModel.cameraState.aspectRatio
                        )
                        // VideoImportCallback also gets both temp files and the original media,
                        // and resuming cont is left to it.
                        videoExporter.export(
                            VideoImportCallback(
                                cancel, videoExporter, activity, importProgressView,
                                tmpVideoFile, cont, now, tmpImgFile, media, effectConfig
                            )
                        )
                        activity.currentExporter = videoExporter
                    }
                }
            } else {
                // 导出图片
                project = suspendCancellableCoroutine { cont ->
                    val cameraExporter = PhotoCameraExporter(
                        activity.albumViewModel.cameraState.cameraId,
                        activity.albumViewModel.cameraState.frameId,
                        activity.albumViewModel.cameraState.specialEffectId,
                        now, media, 0.8f
                    )
                    activity.currentExporter = cameraExporter
                    cameraExporter.export(
                        ProjectImportCallback(
                            cancel, cameraExporter, activity, importProgressView,
                            cont, now
                        )
                    )
                }
            }
            // A non-null Project from the resumed continuation is the only test for success.
            if (project != null) { // 导入成功
                // lastSuccessProjectId is updated even when cancel is set, but saveProject and
                // consumeTrial run only when the import was not cancelled.
                lastSuccessProjectId.set(now)
                if (!cancel.get()) {
                    ProjectRepository.saveProject(project)
                    TrailManager.consumeTrial(activity.albumViewModel.cameraState.cameraId)
                }
                // Main.immediate runs the task on the main thread and skips a redispatch when the
                // code is already there; the loop resumes only after the task returns.
                withContext(Dispatchers.Main.immediate) {
                    ImportFinishTask(
                        cancel, activity, project, currIndex, mediaList, failList
                    )()
                }
            } else {
                // 导出失败了：删除之前创建的缩略图文件
                FileUtils.deleteFile(Project.getThumbPath(now))
                // ImportFailTask receives the failed media along with failList, and then the loop
                // moves on to the next item.
                withContext(Dispatchers.Main.immediate) {
                    ImportFailTask(failList, media, activity)()
                }
            }
        }
    }
}
