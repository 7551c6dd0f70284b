package com.prilaren.camcorder.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.y9
import com.prilaren.camcorder.databinding.FragmentEditPreviewBinding
import com.prilaren.camcorder.edit.controller.PreviewControllerBase
import com.prilaren.camcorder.edit.vm.EditCameraVM
import com.prilaren.camcorder.edit.vm.EditVM
import com.prilaren.camcorder.fragment.BaseFragment
import kotlinx.coroutines.launch

/**
 * 导入图片 视频 Live Photo后 预览编辑界面
 */
class EditPreviewFragment : BaseFragment() {

    private val editVM: EditVM by activityViewModels()
    private val editCameraVM: EditCameraVM by activityViewModels()
    private val previewController = y9.K {
        // 布局完成后创建预览控制器并加入预览容器
        val controller: PreviewControllerBase =
            editVM.createPreviewController(requireContext(), lifecycleScope, editCameraVM)
        controller.attachTo(binding.root)
        controller
    }

    private lateinit var binding: FragmentEditPreviewBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEditPreviewBinding.bind(
            inflater.inflate(R.layout.fragment_edit_preview, container, false)
        )
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released when the fragment is destroyed rather than when its view is.
        previewController.value.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Posting defers the first read of previewController.value until after the current
        // main-thread message, so the root is in place before the controller attaches.
        binding.root.post {
            previewController.value
        }
        lifecycleScope.launch {
            // 画面尺寸变化后刷新预览
            editVM.mediaSize.collect {
                // Each emitted size is passed straight to the same controller instance.
                previewController.value.updateMediaSize(it)
            }
        }
    }
}
