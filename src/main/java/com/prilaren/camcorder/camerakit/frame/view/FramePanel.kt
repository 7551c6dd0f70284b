/*
 * Shows two lists laid out on an arc in a panel: camera frames and special effects. Each list is
 * shown in dark or light styling, picked from the current skin. Taps reach onFrameClicked or
 * onEffectClicked through FrameSelectListener. There an item whose files are missing is set to ING
 * and handed to a loader coroutine, and an item already on disk is applied through CameraVM. Six
 * collector coroutines in lifecycleScope feed the adapters from shared state. A navigation
 * listener, added in onViewCreated and removed in onDestroyView, moves the panel areas off screen
 * and restarts the panel animator on each destination change.
 */
package com.prilaren.camcorder.camerakit.frame.view

import analytics.EventBean
import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.frame.adapter.FrameAdapter
import com.prilaren.camcorder.camerakit.frame.manager.FrameManager
import com.prilaren.camcorder.camerakit.helper.layoutmanager.ArcLayoutManager
import com.prilaren.camcorder.camerakit.manager.DefaultFrameManager
import com.prilaren.camcorder.camerakit.specialeffect.adapter.SpecialEffectAdapter
import com.prilaren.camcorder.camerakit.specialeffect.manager.SpecialEffectManager
import com.prilaren.camcorder.camerakit.vm.CameraVM
import com.prilaren.camcorder.databinding.PanelFrameBinding
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.frame.FrameRenderConfigLoader
import com.prilaren.utils.AppUtils
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.frame.FrameSupportRatioType
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import com.prilaren.camcorder.skin.SkinIconHelper
import com.prilaren.camcorder.view.toast.ToastVM
import com.prilaren.utils.ScreenUtils
import app.download.DownloadStatus
import kotlinx.coroutines.launch

class FramePanel : BaseFragment() {
    companion object {
        /**
         * Holds the result of AppUtils.dp2px(90), computed once when the companion is first used.
         */
        val ITEM_ROW1_SIZE_DP = AppUtils.dp2px(90)
        val ITEM_VERTICAL_GAP_DP = AppUtils.dp2px(5)

        @JvmField
        val ITEM_SIZE_DP = ITEM_ROW1_SIZE_DP

        @JvmStatic
        fun onFrameClicked(panel: FramePanel, frame: CameraFrame) = panel.onFrameClicked(frame)

        @JvmStatic
        fun applyEffect(panel: FramePanel, effect: SpecialEffect) = panel.onEffectClicked(effect)
    }

    lateinit var binding: PanelFrameBinding

    @JvmField val frameAdapter = FrameAdapter(false)
    lateinit var frameArcLayoutManager: ArcLayoutManager
    /**
     * Set to the frame whose download was started most recently in onFrameClicked.
     */
    var pendingFrame: CameraFrame? = null
    val cameraVM by activityViewModels<CameraVM>()

    lateinit var effectArcLayoutManager: ArcLayoutManager
    @JvmField val effectAdapter = SpecialEffectAdapter()
    /**
     * Set to the effect whose download was started most recently in onEffectClicked.
     */
    var pendingEffect: SpecialEffect? = null

    @JvmField var frameDownloading: Boolean = false
    @JvmField var lastFrame: CameraFrame? = null

    @JvmField var effectDownloading: Boolean = false
    @JvmField var lastEffect: SpecialEffect? = null

    private var titleAnimator: ValueAnimator? = null
    private var bottomAnimator: ValueAnimator? = null

    /**
     * Scales with screen width at a fixed ratio: a 1080-pixel-wide screen gives 1080 / 414 * 345 =
     * 900.
     */
    private val panelHeight = ScreenUtils.screenWidth / 414f * 345f

    /** How far the panel slides in and out. */
    val arcRadius: Float get() = panelHeight

    /**
     * showAnimator and hideAnimator are read and write aliases for titleAnimator and
     * bottomAnimator, so callers share the same two slots that startAnimation and onDestroyView
     * cancel.
     */
    var showAnimator: ValueAnimator?
        get() = titleAnimator
        set(value) { titleAnimator = value }

    var hideAnimator: ValueAnimator?
        get() = bottomAnimator
        set(value) { bottomAnimator = value }

    /**
     * Both slots are cancelled and cleared first, so at most one animator from this method is live
     * at a time. The new 0-to-1 animator runs for 300 ms and is stored in bottomAnimator, where
     * onDestroyView can reach it.
     */
    fun startAnimation() {
        titleAnimator?.cancel()
        titleAnimator = null

        bottomAnimator?.cancel()
        bottomAnimator = null

        val ratio = 1.0f
        val animator = ValueAnimator.ofFloat(0f, ratio).apply {
            addUpdateListener {
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            duration = 300
        }
        animator.start()
        bottomAnimator = animator
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PanelFrameBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The listener removed here was added in onViewCreated. Without this, the NavController would
     * keep calling into a panel whose binding belongs to a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        titleAnimator?.cancel()
        titleAnimator = null
        bottomAnimator?.cancel()
        bottomAnimator = null
        findNavController().removeOnDestinationChangedListener(navigationListener)
    }

    /**
     * The skin check decides text colours, backgrounds and arrow icon together. Both adapters get
     * the same dark flag, so the lists match the chrome around them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //皮肤配置
        if (SkinIconHelper.isDarkSkin(cameraVM.skinIdFlow.value)) {
            binding.tvTitle.setTextColor(Color.parseColor("#D0D1DC"))
            binding.tvBack.setTextColor(Color.parseColor("#D0D1DC"))
            binding.ivTitleBg.setImageResource(R.drawable.bg_title)
            binding.ivBg.setImageResource(R.drawable.bg_menu_2_dark)
            binding.clBack.setBackgroundResource(R.drawable.shape_r2_727483)
            binding.ivArrowDown.setImageResource(R.drawable.btn_open_white)
        } else {
            binding.tvTitle.setTextColor(Color.parseColor("#3E3E3E"))
            binding.tvBack.setTextColor(Color.parseColor("#3E3E3E"))
            binding.ivTitleBg.setImageResource(R.drawable.bg_title_cam2)
            binding.ivBg.setImageResource(R.drawable.bg_menu_2_light)
            binding.clBack.setBackgroundResource(R.drawable.shape_r2_e8e8e8)
            binding.ivArrowDown.setImageResource(R.drawable.btn_album_open)
        }

        binding.clBottomArea.translationY = 0f

        // On short screens the bottom area gets a zero margin. Elsewhere it is pulled down by 34
        // scaled dp and the upper effect list sits at vertical bias 0.4.
        if (ScreenUtils.isShortScreen()) {
            (binding.clBottomArea.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomMargin = AppUtils.dp2px(ScreenUtils.widthRatio * 0)
            }
        } else {
            (binding.clBottomArea.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomMargin = AppUtils.dp2px(ScreenUtils.widthRatio * -34)
            }
            (binding.rvEffectTop.layoutParams as ConstraintLayout.LayoutParams).apply {
                verticalBias = 0.4f
            }
        }

        (binding.clBack.layoutParams as ConstraintLayout.LayoutParams).apply {
            bottomMargin = AppUtils.dp2px(ScreenUtils.widthRatio * 60)
        }

        // Both adapters get their own FrameSelectListener wrapping this panel, which routes taps
        // back to onFrameClicked and onEffectClicked. notifyDataSetChanged rebinds the items
        // already present with the new dark flag.
        frameAdapter.listener = FrameSelectListener(this)
        frameAdapter.darkMode = SkinIconHelper.isDarkSkin(cameraVM.skinIdFlow.value)
        frameAdapter.notifyDataSetChanged()
        frameArcLayoutManager = ArcLayoutManager(context).apply {
            // The same radius is used for both lists; a 1080-pixel-wide screen gives about 259.6.
            arcRadius = ScreenUtils.screenWidth / 4.1603055f
        }
        binding.rvFrame.layoutManager = frameArcLayoutManager
        binding.rvFrame.adapter = frameAdapter

        effectAdapter.frameView = FrameSelectListener(this)
        effectAdapter.darkTheme = SkinIconHelper.isDarkSkin(cameraVM.skinIdFlow.value)
        effectAdapter.notifyDataSetChanged()
        effectArcLayoutManager = ArcLayoutManager(context).apply {
            arcRadius = ScreenUtils.screenWidth / 4.1603055f
        }
        binding.rvSpecialEffect.layoutManager = effectArcLayoutManager
        binding.rvSpecialEffect.adapter = effectAdapter

        // Each collector is started in its own coroutine of lifecycleScope, and all six are
        // cancelled together when the fragment's lifecycle is destroyed.
        lifecycleScope.launch { FrameStateCollector(this@FramePanel) }
        lifecycleScope.launch { FrameOptionCollector(this@FramePanel) }
        lifecycleScope.launch { FrameListCollector(this@FramePanel) }
        lifecycleScope.launch { SelectedFrameCollector(this@FramePanel) }
        lifecycleScope.launch { EffectListCollector(this@FramePanel) }
        lifecycleScope.launch { PurchaseStateCollector(this@FramePanel) }

        // The dimmed background and the back button both close the panel by popping the back
        // stack.
        binding.bgView.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.clBack.setOnClickListener {
            findNavController().popBackStack()
        }

        // Returning true consumes every touch on the bottom area, so taps inside the panel never
        // reach bgView behind it and close the panel.
        binding.clBottomArea.setOnTouchListener { _, _ ->
            return@setOnTouchListener true
        }

        findNavController().addOnDestinationChangedListener(navigationListener)
    }

    /**
     * The state is refreshed from disk before the branch. A frame already marked ING is skipped by
     * the else branch, so repeated taps during a download start nothing new.
     */
    fun onFrameClicked(frame: CameraFrame) {
        FrameManager.refreshDownloadState(frame)

        when (frame.downloadState) {
            DownloadStatus.FAIL -> {
                pendingFrame = frame
                // ING is set before the loader starts, so the adapter can show progress and a
                // second tap is ignored.
                frame.downloadState = DownloadStatus.ING
                frameAdapter.notifyDownloadStateChanged(frame)
                lifecycleScope.launch { FrameDownloadLoader(frame = frame, panelParent = this@FramePanel) }
            }

            DownloadStatus.SUCCESS -> {
                // Example: if the frame does not support the current ratio in the current
                // orientation, only the toast is shown and the default frame is left as it was.
                val renderConfig = FrameRenderConfigLoader.getConfig(frame)
                val supportRatio = renderConfig.frameIsSupportRatio(
                    ratioItem = cameraVM.currentRatio(),
                    isHorizontalMode = cameraVM.isLandscape.value
                )
                if (supportRatio) {
                    // A supported frame that is limited to some ratios still gets applied; the
                    // toast only tells the user about the limit.
                    if (renderConfig.getSupportRatioTypeEnum() != FrameSupportRatioType.ALL) {
                        showToast(this, getString(R.string.frame_only_support_vertical_ratio))
                    }

                    // The cast to AnalogCamera throws if the current camera is anything else or
                    // null, and it happens before both the save and the event.
                    DefaultFrameManager.setDefaultFrame((cameraVM.currentCamera.value as AnalogCamera).id, frame.id)

                    // The event name joins the camera id and the frame id, so each camera and
                    // frame pair is counted apart.
                    val bean = EventBean(
                        "相机_${(cameraVM.currentCamera.value as AnalogCamera).id}_tab1_${frame.id}",
                        "cam_frame",
                        "oldreel_android_cn",
                        "1.0"
                    )
                    com.bumptech.glide.Analytics.logEvent(bean)
                } else {
                    showToast(this, getString(R.string.frame_only_support_vertical_ratio))
                }
            }
            else -> {}
        }
    }

    /**
     * 特效相关
     */
    fun onEffectClicked(effect: SpecialEffect) {
        // Works like onFrameClicked: FAIL starts a download, SUCCESS applies the effect, and ING
        // falls through and does nothing.
        SpecialEffectManager.refreshDownloadState(effect)

        when (effect.downloadState) {
            DownloadStatus.FAIL -> {
                pendingEffect = effect
                effect.downloadState = DownloadStatus.ING
                // Payload 1 asks for a partial rebind of only this item instead of a full redraw.
                effectAdapter.notifyItemChanged(effectAdapter.indexOf(effect), 1)
                lifecycleScope.launch {
                    EffectDownloadLoader(specialEffect = effect, panelParent = this@FramePanel)
                }
            }

            DownloadStatus.SUCCESS -> {
                // Selecting an effect only writes the shared view model state; whoever observes it
                // applies the effect.
                cameraVM.specialEffectState.value = effect
            }

            else -> {}
        }
    }

    /**
     * Runs on every destination change, including the first call that comes when the listener is
     * added. It moves the bottom area and background down by one screen height, then restarts the
     * animator.
     */
    private val navigationListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        binding.clBottomArea.translationY = ScreenUtils.screenHeight.toFloat()
        binding.ivBg.translationY = ScreenUtils.screenHeight.toFloat()
        startAnimation()
    }

    private val frameScrollListener = object : FrameSelectedListener {
        override fun onFrameSelected(position: Int, frame: CameraFrame) {
            onFrameClicked(frame)
        }
    }
    /**
     * Frame selections are ignored here; only effect selections are passed on, to onEffectClicked.
     */
    private val effectScrollListener = object : FrameSelectedListener {
        override fun onFrameSelected(position: Int, frame: CameraFrame) {}
        override fun onEffectSelected(position: Int, effect: SpecialEffect) {
            onEffectClicked(effect)
        }
    }
}
