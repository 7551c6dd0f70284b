/*
 * Shows a rendering progress screen after media import and turns each imported source into a new
 * project. onViewCreated starts the run once from the view model's media list. startExport lays an
 * ImportProgressView over the root and gives it an ExportRenderTask that shares the processed
 * count, cancel flag, last project id and failed list, then renders sources one at a time in a
 * coroutine tied to the view. exportItem picks the project kind, copies the source and builds an
 * exporter on the IO dispatcher, then suspends until the exporter's callback resumes it with a
 * success flag.
 */
package com.prilaren.camcorder.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.refund.FileUtils
import com.bumptech.glide.Analytics
import com.prilaren.camcorder.activity.ExportRenderTask
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.databinding.FragmentEditExportProgressBinding
import com.prilaren.camcorder.edit.vm.CameraAttributeItem
import com.prilaren.camcorder.edit.vm.EditMediaType
import com.prilaren.camcorder.edit.vm.EditVM
import com.prilaren.camcorder.exporter.Exporter
import com.prilaren.camcorder.exporter.FrameVideoExporter
import com.prilaren.camcorder.exporter.StaticImageExporter
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import com.prilaren.camcorder.view.ImportProgressView
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 导入媒体后渲染进度界面
 */
class EditExportFragment : BaseFragment() {

    private val editVm: EditVM by activityViewModels()
    val editVM: EditVM get() = editVm

    /**
     * Enabled from construction and with an empty handler, so every back press is consumed while
     * the fragment is at least started.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        // 渲染过程中屏蔽返回键
        override fun handleOnBackPressed() {
        }
    }

    private lateinit var binding: FragmentEditExportProgressBinding

    /**
     * Lives on the fragment instance, not the view, so a view recreated after the run began does
     * not start a second one.
     */
    @JvmField
    var exportStarted = false

    companion object {
        /**
         * 页面已移除或宿主Activity已结束
         */
        @JvmStatic
        fun isUnusable(fragment: EditExportFragment): Boolean =
            !fragment.isAdded || fragment.requireActivity().isFinishing || fragment.requireActivity().isDestroyed
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEditExportProgressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 已经开始渲染则不重复渲染
        if (!exportStarted) {
            // With a null media list nothing starts and the flag stays false, so the next view
            // creation tries again.
            editVM.mediaState.value?.let { startExport(it) }
        }
    }

    /**
     * Renders every source into a new project, one after the other. The progress view's retry
     * calls this again with the failed sources only.
     */
    fun startExport(startPairByOrder: List<*>) {
        Analytics.logImport("导入_渲染")
        when(editVM.mediaType) {
            EditMediaType.VIDEO -> Analytics.logImport("导入_渲染_视频")
            EditMediaType.IMAGE -> Analytics.logImport("导入_渲染_图片")
            EditMediaType.LIVE_PHOTO -> Analytics.logImport("导入_渲染_LIVE")
        }
        exportStarted = true

        // 屏幕常亮
        requireActivity().window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // An element of another type throws ClassCastException here, after the flag and
        // keep-screen-on are already set.
        val metadataList = startPairByOrder.map { it as MediaMetadata }
        // 已完成处理的数量
        val currIndex = Ref.IntRef()
        // The last project that rendered, opened in the preview when the editor closes.
        val lastProjectId = Ref.LongRef().apply { element = -1L }
        val failedList = ArrayList<Any>()
        val progressView = ImportProgressView(requireContext(), null, 0, 0).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
            this@EditExportFragment.binding.root.addView(this)
            visibility = View.VISIBLE
        }
        // Shared by the render task, the loop below and every exporter's progress callback.
        val cancelFlag = AtomicBoolean(false)
        progressView.callback = ExportRenderTask(metadataList, currIndex, cancelFlag, this, lastProjectId, failedList, 1)
        // Tied to the view lifecycle, so destroying the view cancels the loop and the wait on a
        // running export.
        viewLifecycleOwner.lifecycleScope.launch {
            for (metadata in metadataList) {
                // Cancel is checked between sources; the callback stops the running one.
                if (cancelFlag.get()) {
                    return@launch
                }
                ImportProgressUpdater(progressView, currIndex, metadataList)(this)
                // Looked up by equality in the current list. If the list is null or no longer
                // holds the source, index is -1, getOrNull gives null and the source is counted as
                // failed without rendering.
                val index = editVM.mediaState.value?.indexOf(metadata) ?: -1
                val item = editVM.itemsState.value.getOrNull(index)
                val project = if (item != null) exportItem(metadata, item, cancelFlag, progressView) else null
                if (project != null) {
                    lastProjectId.element = project.id
                } else {
                    failedList.add(metadata)
                }
                // Runs after every source, rendered or failed, with the failed list copied and
                // cast to MediaMetadata.
                completeExportProgress(currIndex, metadataList, failedList.map { it as MediaMetadata }, progressView, this@EditExportFragment)
            }
        }
    }

    /**
     * Copies the source into a new project and renders the item's camera, frame, crop and range
     * over it. Returns the project, or null when rendering failed or was cancelled.
     */
    private suspend fun exportItem(
        metadata: MediaMetadata,
        item: CameraAttributeItem,
        cancelFlag: AtomicBoolean,
        progressView: ImportProgressView
    ): Project? {
        val effectId = SpecialEffect.noneSpecialEffect.id
        // IMAGE gives an image project and LIVE_PHOTO a live photo project. VIDEO gives a video
        // project when gridFlow is false and a live photo project when it is true.
        val project = when (editVM.mediaType) {
            EditMediaType.IMAGE -> Project.getImageProject(item.cameraId, item.frameId, effectId)
            // Saving as a live photo turns a video into a live photo project.
            else -> if (editVM.mediaType == EditMediaType.LIVE_PHOTO || editVM.gridFlow.value) {
                Project.getLivePhotoProject(item.cameraId, item.frameId, effectId)
            } else {
                Project.getVideoProject(item.cameraId, item.frameId, effectId)
            }
        }
        // The copy and the exporter setup touch the file system, so they run on the IO dispatcher;
        // the source lands at the new project's image or video path.
        val exporter: Exporter = withContext(Dispatchers.IO) {
            if (editVM.mediaType == EditMediaType.IMAGE) {
                FileUtils.copyFile(metadata.filePath, Project.getImagePath(project.id))
                StaticImageExporter(
                    metadata.filePath, metadata.width, metadata.height, project.id,
                    item.cameraId, item.frameId, item.enabled, item.cropRect
                )
            } else {
                FileUtils.copyFile(metadata.filePath, Project.getVideoPath(project.id))
                // The last flag repeats the live-photo test used to choose the project, so
                // exporter and project kind agree.
                FrameVideoExporter(
                    metadata.filePath, metadata.width, metadata.height, project.id,
                    item.cameraId, item.frameId, item.cropRect, item.startTime, item.endTime,
                    editVM.mediaType == EditMediaType.LIVE_PHOTO || editVM.gridFlow.value
                )
            }
        }
        // Progress comes from the export thread, and posting hands each value to the progress
        // view's UI thread.
        val onProgress = { progress: Float ->
            progressView.post(ExportProgressRunnable(this, progressView, progress))
        }
        // export() blocks its thread: it runs off the main thread, as the album import's does
        val success = withContext(Dispatchers.IO) {
            // Suspends until ExportProgressCallback resumes the continuation with true or false;
            // the callback also receives the cancel check, the media type ordinal and the
            // auto-save setting.
            suspendCancellableCoroutine<Boolean> { continuation ->
                exporter.export(
                    ExportProgressCallback(
                        { cancelFlag.get() }, exporter, onProgress, this@EditExportFragment, editVM.mediaType.ordinal,
                        continuation, project, AppDataPrefs.isIaAutoSave()
                    )
                )
            }
        }
        return if (success) project else null
    }
}
