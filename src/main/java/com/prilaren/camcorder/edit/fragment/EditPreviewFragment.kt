/*
 * Shows the imported media preview on a SurfaceView. The controller comes lazily from
 * EditPreviewControllerProvider. onViewCreated hands its surface callback to the holder and feeds
 * each value of the view model's mediaMetadataFlow to a FlowDispatchHandler while the view lives,
 * and onDestroy releases the controller after the view is gone.
 */
package com.prilaren.camcorder.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.activity.FlowDispatchHandler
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
    /**
     * Exposed as the Lazy itself, so readers resolve the shared activity view model only on their
     * first access of value.
     */
    @JvmField
    val cameraVm: Lazy<EditCameraVM> = activityViewModels()
    // Images get the still renderer, everything else the playing controller.
    @JvmField
    val previewController: Lazy<PreviewControllerBase> = lazy(EditPreviewControllerProvider(this))

    lateinit var binding: FragmentEditPreviewBinding

    fun editVmOf(): EditVM = editVM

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
        // Reading value builds the controller if nothing used it yet, so a controller is always
        // created before it is released.
        previewController.value.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 预览画面绘制到 surface 上
        binding.surfaceView.holder.addCallback(previewController.value.callback)
        // Collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // 当前预览的媒体变化后交给预览控制器
            editVM.mediaMetadataFlow.collect(FlowDispatchHandler(this@EditPreviewFragment, 5))
        }
    }
}
