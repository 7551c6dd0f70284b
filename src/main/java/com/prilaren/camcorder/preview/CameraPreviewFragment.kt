/*
 * Builds a preview screen for the camera config picked by the cameraId navigation argument.
 * onViewCreated postpones the enter transition and starts CameraPreviewInitCoroutine in the view's
 * lifecycle scope. The companion bindConfig looks the config up and starts its loader, then styles
 * the views while the loader runs. Only after the loader's job finishes does it start the
 * transition, set the localized texts and space the guide points. binding is assigned in
 * onCreateView and must exist before bindConfig, the pag view or the observer use it.
 */
package com.prilaren.camcorder.preview

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.FragmentCameraPreviewBinding
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.utils.ScreenUtils
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class CameraPreviewFragment : BaseFragment() {
    companion object {
        suspend fun bindConfig(f: CameraPreviewFragment) {
            // 从参数拿id
            val id = f.args.cameraId
            // 拿到config
            val config = PreviewConfigRepository.getConfigById(id)
            // With no config for this id, the screen navigates up and returns before any styling
            // or loading happens.
            if (config == null) {
                // 退出
                f.findNavController().navigateUp()
                return
            }

            // 启动config的加载任务
            val configLoaderDeferred = coroutineScope {
                f.lifecycleScope.async {
                    ConfigLoadLauncher(f, config)(this).join()
                }
            }

            f.apply {
                binding.apply {
                    // 加载缩略图（不用等待）
                    com.bumptech.glide.MediaHelpers.loadAssetImage(Glide.with(requireContext()), "thumb/camera/${config.thumb}")
                        .into(cameraThumb)
                    // 设置各个字体的颜色
                    val mainColor = Color.parseColor(config.textColor)
                    textDescription.setTextColor(mainColor)
                    textTag1.setTextColor(mainColor)
                    textTag2.setTextColor(mainColor)
                    textTag3.setTextColor(mainColor)

                    val t1Color = Color.parseColor(config.tearColor1)
                    textTear1.setTextColor(t1Color)
                    textTear2.setTextColor(t1Color)
                    val t2Color = Color.parseColor(config.tearColor2)
                    // Both tear texts use tearColor1. A half-pixel shadow sits above textTear1 in
                    // tearColor2 and below textTear2 in tearColor3.
                    textTear1.setShadowLayer(0.5f, 0f, -0.5f, t2Color)
                    val t3Color = Color.parseColor(config.tearColor3)
                    textTear2.setShadowLayer(0.5f, 0f, 0.5f, t3Color)
                }
            }

            // 等待config加载
            configLoaderDeferred.await()

            // 开始页面转场
            f.startPostponedEnterTransition()

            // 设置文本
            f.apply {
                // Texts are set only after the loader's job has finished and the transition has
                // been started.
                binding.apply {
                    textDescription.text = config.desc.localize()
                    textTag1.text = config.tag1.localize()
                    textTag2.text = config.tag2.localize()
                    textTag3.text = config.tag3.localize()
                }
            }

            // 拿gap
            f.apply {
                // The gap is 26.25 scaled by the screen width over 1078.875. A 1080-pixel-wide
                // screen gives about 26.28, which is truncated to a 26-pixel bottom margin for
                // each guide point.
                val gap = 10 * 2.625f * (ScreenUtils.getScreenWidth() / 1078.875f)

                binding.apply {
                    guidePoint1.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        bottomMargin = gap.toInt()
                    }
                    guidePoint2.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        bottomMargin = gap.toInt()
                    }
                    guidePoint3.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        bottomMargin = gap.toInt()
                    }
                }
            }
        }
    }

    val args: CameraPreviewFragmentArgs by navArgs()

    lateinit var binding: FragmentCameraPreviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        com.bumptech.glide.Analytics.logSample("样图页_进入_首次")
        com.bumptech.glide.Analytics.logSample("样图页_${args.cameraId}_首次")
        // Passing this as the owner keeps the callback active only while the fragment is at least
        // started, and back always navigates up.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            findNavController().navigateUp()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_camera_preview, container, false).also {
            binding = FragmentCameraPreviewBinding.bind(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 推迟进入转场，等配置加载完成后再开始
        postponeEnterTransition()

        // Running in the view's lifecycle scope cancels the init work when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            CameraPreviewInitCoroutine(this@CameraPreviewFragment).run()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pag view is paused and detached from the root, and binding keeps pointing at the old
        // views until onCreateView runs again.
        binding.pag.pause()
        binding.root.removeView(binding.pag)
    }
}
