package com.prilaren.camcorder.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.d
import com.prilaren.camcorder.databinding.FragmentEditExportProgressBinding
import com.prilaren.camcorder.edit.vm.EditCameraVM
import com.prilaren.camcorder.edit.vm.EditMediaType
import com.prilaren.camcorder.edit.vm.EditVM
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.helper.viewLifecycleScope
import com.prilaren.camcorder.view.ImportProgressView
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

/**
 * 导入媒体后渲染进度界面
 */
class EditExportFragment : BaseFragment() {

    private val editVm: EditVM by activityViewModels()
    val editVM: EditVM get() = editVm

    private val editCameraVM: EditCameraVM by activityViewModels()

    /**
     * Enabled from the start, and the empty handler swallows every back press while this
     * fragment's lifecycle is active.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        // 渲染过程中屏蔽返回键
        override fun handleOnBackPressed() {
        }
    }

    private lateinit var binding: FragmentEditExportProgressBinding

    /**
     * This is a fragment field, not view state, so it survives view recreation and keeps
     * onViewCreated from starting a second export.
     */
    private var exportStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is registered with the fragment as lifecycle owner, so it is removed
        // automatically when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEditExportProgressBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 已经开始渲染则不重复渲染
        if (!exportStarted) {
            // If mediaState holds null, nothing starts and exportStarted stays false.
            editVM.mediaState.value?.let { startExport(it) }
        }
    }

    /**
     * 页面已移除或宿主Activity已结束
     */
    private fun isPageInvalid(): Boolean =
        !isAdded || requireActivity().isFinishing || requireActivity().isDestroyed

    private fun startExport(startPairByOrder: List<*>) {
        d.C("导入_渲染")
        when(editVM.mediaType) {
            EditMediaType.VIDEO -> d.C("导入_渲染_视频")
            EditMediaType.IMAGE -> d.C("导入_渲染_图片")
            EditMediaType.LIVE_PHOTO -> d.C("导入_渲染_LIVE")
        }
        exportStarted = true

        // 屏幕常亮
        requireActivity().window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // 已完成处理的数量
        var finishedCount = 0
        var totalDuration = 0L
        // -1 means no pair reported a duration. Otherwise it holds the last reported value while
        // totalDuration sums all of them; for example, 3000 then 5000 gives a total of 8000 and an
        // out of 5000.
        var outDuration = -1L
        val metadataList = mutableListOf<MediaMetadata>()
        val progressView = ImportProgressView(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
            binding.root.addView(this)
            visibility = View.VISIBLE
        }
        // An AtomicBoolean because it is set from the click callback on the main thread and read
        // inside the coroutine on another dispatcher.
        val cancelFlag = AtomicBoolean(false)
        progressView.callback = {
            // 取消处理 中止后续任务
            cancelFlag.set(true)
            requireActivity().finish()
        }
        // Progress can arrive after the page has gone, so updates are dropped then.
        val onProgress = { progress: Int ->
            if (!isPageInvalid()) {
                progressView.updateProgress(progress)
            }
        }
        val cancelledOf = { cancelFlag.get() }
        viewLifecycleScope.launch(kotlinx.coroutines.t0.a) {
            // Cancel is checked between pairs; exportMediaPair receives cancelCheck to stop inside
            // a pair.
            for (pair in startPairByOrder) {
                if (cancelledOf()) {
                    return@launch
                }
                editVM.exportMediaPair(
                    pair = pair,
                    metadata = metadataList,
                    callback = onProgress,
                    cancelCheck = cancelledOf,
                    outDurationAssigner = {
                        totalDuration += it
                        outDuration = it
                    },
                )
                finishedCount++
            }
            // Checked again so that a cancel during the last pair does not save results.
            if (cancelledOf()) {
                return@launch
            }
            // 全部处理完成后保存导入结果
            editVM.saveImportedMediaMetadata(metadataList, totalDuration, outDuration)
            // post runs the visibility change on the view's UI thread.
            progressView.post {
                if (!isPageInvalid()) {
                    progressView.visibility = View.GONE
                }
            }
        }
    }
}
