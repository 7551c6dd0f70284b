/*
 * Shows a list of cameras laid out along an arc in a RecyclerView. It styles the panel from the
 * view model's skin id and slides the menu in with a 300 ms animation. Picking a camera navigates
 * to its preview or its detail screen. Six coroutines are started on lifecycleScope in
 * onViewCreated, and clicks are routed through listener objects built with this fragment and an
 * integer code. Two fields, menuAnimator and slideAnimator, hold the running animations; each
 * start cancels both first, so at most one is held at a time.
 */
package com.prilaren.camcorder.camerakit.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Analytics
import com.bumptech.glide.MediaHelpers
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.camerakit.adapter.CameraAdapter
import com.prilaren.camcorder.camerakit.frame.view.FrameAnimationCollector
import com.prilaren.camcorder.camerakit.frame.view.FramePanel
import com.prilaren.camcorder.camerakit.frame.view.FramePanelAnimatorListener
import com.prilaren.camcorder.camerakit.frame.view.FramePanelTouchListener
import com.prilaren.camcorder.camerakit.frame.view.FramePanelUpdateListener
import com.prilaren.camcorder.camerakit.helper.layoutmanager.ArcLayoutManager
import com.prilaren.camcorder.camerakit.vm.CameraVM
import com.prilaren.camcorder.data.PopDataPrefs
import com.prilaren.camcorder.databinding.PanelCameraBinding
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.helper.toRoundedInt
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.skin.SkinIconHelper
import com.prilaren.camcorder.util.itemdecoration.HorizontalDecoration
import com.prilaren.camcorder.util.ktx.navigateToDirections
import com.prilaren.utils.ScreenUtils
import kotlinx.coroutines.launch

class CameraPanel : BaseFragment() {

    companion object {
        /**
         * Default width of a camera item, rounded to an Int. calculateItemWidth falls back to it
         * before layout, and centerOnPosition uses it for its offset.
         */
        var itemWidth = 75f.toRoundedInt()

        val itemSpacing = 5f.toRoundedInt()
    }

    /**
     * Set in onCreateView, so it must not be read before the view exists.
     */
    lateinit var binding: PanelCameraBinding

    lateinit var arcLayoutManager: ArcLayoutManager

    var analogCamera: AnalogCamera? = null

    /**
     * Set only in onCreate and cleared after its first use in onViewCreated. Recreating the view,
     * for example on returning to this fragment, therefore does not open the frame panel again.
     */
    var showMenuOnStart = false

    var decoration: HorizontalDecoration? = null

    /**
     * Holds the opening animation started in onViewCreated.
     */
    var menuAnimator: ValueAnimator? = null

    /**
     * Holds the animation started by animateSlideIn.
     */
    var slideAnimator: ValueAnimator? = null

    /**
     * Created once per fragment instance, so it outlives each view. onDestroyView detaches it and
     * onViewCreated attaches it again.
     */
    @JvmField
    val cameraAdapter = CameraAdapter(false)
    val viewModel: CameraVM by activityViewModels()

    val navArgs: CameraPanelArgs by navArgs()

    var needsLayout = true
    /**
     * Index of the item in the middle of the list, or -1 until a scroll settles or
     * centerOnPosition runs.
     */
    var centerPosition = -1

    val adapterListener = CameraItemListener(this, 0)

    @JvmField
    var selectedIndex = -1

    /**
     * Scales 318 by the screen width over 414. On a 1080 px wide screen that is 1080 / 414 × 318 ≈
     * 829.6.
     */
    val arcHeight = ScreenUtils.getScreenWidth() / 414f * 318f

    /**
     * Built on first access, for example by animateFramePanel, and reused after that.
     */
    val framePanel: FramePanel by lazy(FramePanelProvider(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once per fragment instance, so the request survives until the view is created.
        if (navArgs.autoOpenFramePanel) {
            showMenuOnStart = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PanelCameraBinding.inflate(
            inflater, container,
            false
        )
        return binding.root
    }

    override fun onDestroyView() {
        // Detaches the long-lived adapter so it does not keep a reference to the RecyclerView of
        // the destroyed view.
        binding.recyclerView.adapter = null
        super.onDestroyView()
        // Both animators have listeners built with this fragment. Cancelling them stops those
        // callbacks once the view is gone.
        menuAnimator?.cancel()
        menuAnimator = null
        slideAnimator?.cancel()
        slideAnimator = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        needsLayout = true

        // The dark or light branch sets the same set of views, only with different colours and
        // drawables.
        if (SkinIconHelper.isDarkSkin(viewModel.skinIdFlow.value)) {
            val textColor = Color.parseColor("#D0D1DC")
            binding.tvTitle.setTextColor(textColor)
            binding.tvDemo.setTextColor(Color.parseColor("#D0D1DC"))
            binding.tvFrame.setTextColor(Color.parseColor("#D0D1DC"))

            binding.ivTitleBg.setImageResource(R.drawable.bg_title)
            binding.ivBg.setImageResource(R.drawable.bg_menu_dark)
            binding.ivClose.setImageResource(R.drawable.btn_menu_back_dark)
            binding.clDemoArea.setBackgroundResource(R.drawable.shape_r2_727483)
            binding.clFrameArea.setBackgroundResource(R.drawable.shape_r2_727483)
        } else {
            val textColor = Color.parseColor("#3E3E3E")
            binding.tvTitle.setTextColor(textColor)
            binding.tvDemo.setTextColor(Color.parseColor("#3E3E3E"))
            binding.tvFrame.setTextColor(Color.parseColor("#3E3E3E"))

            binding.ivTitleBg.setImageResource(R.drawable.bg_title_cam2)
            binding.ivBg.setImageResource(R.drawable.bg_menu_light)
            binding.ivClose.setImageResource(R.drawable.btn_menu_back_cam_light)
            binding.clDemoArea.setBackgroundResource(R.drawable.shape_r2_e8e8e8)
            binding.clFrameArea.setBackgroundResource(R.drawable.shape_r2_e8e8e8)
        }

        // Resets the bottom area's offset so the new view starts from its resting position.
        binding.clBottomArea.translationY = 0f

        cameraAdapter.itemListener = adapterListener
        // The dark-mode flag is set before notifyDataSetChanged, so items already bound from an
        // earlier view are rebound with the current skin.
        cameraAdapter.isDarkMode = SkinIconHelper.isDarkSkin(viewModel.skinIdFlow.value)
        cameraAdapter.notifyDataSetChanged()
        arcLayoutManager = ArcLayoutManager(context)
        binding.recyclerView.layoutManager = arcLayoutManager
        binding.recyclerView.adapter = cameraAdapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Once scrolling stops, remember the item in the middle of the fully visible range
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val first = arcLayoutManager.findFirstCompletelyVisibleItemPosition()
                    val last = arcLayoutManager.findLastCompletelyVisibleItemPosition()
                    centerPosition = (first + last) / 2
                }
            }
        })

        // Short screens get no bottom margin. Other screens get -34 scaled by the width ratio; a
        // ratio of 2.0 gives -68 px.
        if (ScreenUtils.isShortScreen()) {
            val params = binding.clBottomArea.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = (ScreenUtils.getWidthRatio() * 0).toRoundedInt()
        } else {
            val params = binding.clBottomArea.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = (ScreenUtils.getWidthRatio() * -34).toRoundedInt()
        }
        MediaHelpers.shrinkTextToFit(
            binding.tvDemo,
        )
        MediaHelpers.shrinkTextToFit(
            binding.tvFrame,
        )
        MediaHelpers.shrinkTextToFit(binding.tvTitle)

        // The two labels get a larger end margin with a Chinese UI, 10 instead of 5, scaled by the
        // width ratio.
        if (AppHelpers.isChineseUi()) {
            (binding.tvDemo.layoutParams as ConstraintLayout.LayoutParams).marginEnd =
                (ScreenUtils.getWidthRatio() * 10f).toRoundedInt()
            (binding.tvFrame.layoutParams as ConstraintLayout.LayoutParams).marginEnd =
                (ScreenUtils.getWidthRatio() * 10f).toRoundedInt()
        } else {
            (binding.tvDemo.layoutParams as ConstraintLayout.LayoutParams).marginEnd =
                (ScreenUtils.getWidthRatio() * 5f).toRoundedInt()
            (binding.tvFrame.layoutParams as ConstraintLayout.LayoutParams).marginEnd =
                (ScreenUtils.getWidthRatio() * 5f).toRoundedInt()
        }

        // Each collector receives this fragment. Launching on lifecycleScope cancels it when the
        // fragment is destroyed.
        lifecycleScope.launch(block = PanelStateObserver(this, null))

        lifecycleScope.launch(block = CameraFlowCollector(this, null))

        lifecycleScope.launch(block = CameraFlowObserver(this, null))

        lifecycleScope.launch(block = PurchaseStateCollector(this, null))

        lifecycleScope.launch(block = CameraPanelFlowCollector(this, null))

        lifecycleScope.launch(block = CameraPanelStateCollector(this, null))

        // Codes 0, 1 and 2 select the action of the shared listener class for the background, the
        // close button and the demo area.
        binding.bgView.setOnClickListener(CameraPanelClickListener(this, 0))
        binding.ivClose.setOnClickListener(CameraPanelClickListener(this, 1))
        binding.clDemoArea.setOnClickListener(CameraPanelClickListener(this, 2))
        // The frame area uses a throttled listener, unlike the three views above.
        AppHelpers.setThrottledClickListener(binding.clFrameArea, FrameAreaClickAction(this))
        binding.clBottomArea.setOnTouchListener(FramePanelTouchListener(this, 1))

        Analytics.logSample("相机_拉开菜单")
        // Cancels any running animation before starting the opening one, so two animations never
        // drive the panel at once.
        menuAnimator?.cancel()
        menuAnimator = null
        slideAnimator?.cancel()
        slideAnimator = null
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener(CameraPanelUpdateListener(this, 1))
        animator.addListener(CameraPanelAnimatorListener(this, 1))
        animator.duration = 300
        animator.start()
        menuAnimator = animator
        // The 300 ms delay matches the opening animation's duration, so the runnable runs after
        // the menu has slid in.
        if (showMenuOnStart) {
            binding.root.postDelayed(MenuStartRunnable(this, 0), 300)
            showMenuOnStart = false
        }
    }

    fun onCameraSelected(camera: AnalogCamera) {
        Analytics.logSample("样图页_进入")
        Analytics.logSample("样图页_${camera.id}")
        // A camera whose preview has already been played goes straight to its detail screen;
        // otherwise its preview screen opens. Both routes pass camera.id.
        if (PopDataPrefs.INSTANCE.hasPlayedCameraPreview(camera.id)) {
            findNavController().navigateToDirections(
                CameraPanelDirections.actionCameraPanelToCameraDetailFragment(
                    camera.id
                )
            )
        } else {
            findNavController().navigateToDirections(
                CameraPanelDirections.actionCameraPanelToCameraPreviewFragment(
                    camera.id
                )
            )
        }
    }

    fun getCameraVM(): CameraVM = viewModel

    /** The demo of a camera: its preview until played once, its details after. */
    fun showCameraDemo(camera: AnalogCamera) = onCameraSelected(camera)

    /** Width of a camera item as laid out, or the default before layout. */
    fun calculateItemWidth(): Int = binding.recyclerView.getChildAt(0)?.width?.takeIf { it > 0 } ?: itemWidth

    /** Scrolls so that the item at [position] sits in the middle of the list. */
    fun centerOnPosition(position: Int) {
        // The offset centres the item. With a list 1080 px wide and itemWidth 200, the offset is
        // (1080 − 200) / 2 = 440.
        arcLayoutManager.scrollToPositionWithOffset(position, (binding.recyclerView.width - itemWidth) / 2)
        centerPosition = position
    }

    /** Brings the selected camera into view. */
    fun ensureSelectedCameraVisible() {
        val index = cameraAdapter.indexOfCamera(cameraAdapter.selectedCamera)
        // A negative index skips scrolling, so a selected camera that is not in the list leaves
        // the position unchanged.
        if (index >= 0) {
            binding.recyclerView.smoothScrollToPosition(index)
        }
    }

    fun animateSlideIn() {
        // Uses the same cancel-then-replace order as the opening animation, but with listener code
        // 0 and stores the result in slideAnimator.
        menuAnimator?.cancel()
        menuAnimator = null
        slideAnimator?.cancel()
        slideAnimator = null
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener(CameraPanelUpdateListener(this, 0))
        animator.addListener(CameraPanelAnimatorListener(this, 0))
        animator.duration = 300
        animator.start()
        slideAnimator = animator
    }

    fun animateFramePanel() {
        // Skips the animation when the fragment is not attached, since the binding and framePanel
        // may not be usable then.
        if (isAdded) {
            binding.framePanelContainer.visibility = View.VISIBLE
            val panel = framePanel
            // Cancels both of the panel's animators, so a show never races a hide that is still
            // running.
            panel.showAnimator?.cancel()
            panel.showAnimator = null
            panel.hideAnimator?.cancel()
            panel.hideAnimator = null
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.addUpdateListener(FramePanelUpdateListener(panel, 1))
            animator.addListener(FramePanelAnimatorListener(panel, 1))
            animator.duration = 300
            animator.start()
            panel.showAnimator = animator
            // Launched on the panel's own lifecycleScope, so it is bound to the panel's lifecycle
            // rather than this fragment's.
            panel.lifecycleScope.launch(block = FrameAnimationCollector(panel, null))
        }
    }
}
