/*
 * Runs a slide-style photo camera screen where the user builds a bounded list of photos by
 * shooting or by importing from the album, then exports them. initLayout wires the buttons to
 * listener objects and sets up two RecyclerViews: a horizontal strip on the camera page and a
 * four-column grid on the import page. onViewCreated launches flow collectors on lifecycleScope
 * that keep the views in step with the camera and record-state view models. A capture goes through
 * checkStorageAndCapture, which turns the controls off and either plays a countdown or shoots at
 * once; cancelCountDown and resetCaptureState turn them back on. PAG animation views are built on
 * first use, cached in fields and released in onDestroy, and zoom is shared through
 * CameraFragment.displayScale on a 1..10 scale.
 */
package com.prilaren.camcorder.camerakit.frag

import config.ExportPathConfig
import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.activity.AlbumSource
import com.prilaren.camcorder.activity.NewAlbumActivity
import com.prilaren.camcorder.camerakit.adapter.SlideCameraPagePhotoAdapter
import com.prilaren.camcorder.camerakit.adapter.SlideImportPagePhotoAdapter
import com.prilaren.camcorder.databinding.FragmentImportPhotoCameraBinding
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.utils.AppUtils
import com.prilaren.camcorder.model.camera.CameraRatioItem
import com.prilaren.camcorder.frame.FrameRenderConfigLoader
import com.prilaren.camcorder.model.camera.SlideCamera
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.utils.ScreenUtils
import java.util.Locale
import kotlin.math.ceil
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pag.PagHolderView
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import com.prilaren.camcorder.model.camera.PhotoResult
import permission.PermissionType
import app.permission.PermissionRequest

/**
 * The class is open, but its overrides are final, so a subclass can add members without changing
 * these lifecycle, zoom and capture hooks.
 */
open class ImportPhotoCameraFragment : CameraFragment() {

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentImportPhotoCameraBinding
    /**
     * Set by initTemperatureView and read back through colorTemperatureModel.
     */
    var temperatureTarget: CameraOverlayUpdater? = null
    /**
     * Makes onResumeCover check the intro preference at most once per fragment instance, even
     * though the cover resumes many times.
     */
    var introShown: Boolean = false
    /**
     * Built on the first delayed capture in checkStorageAndCapture and reused after that;
     * releaseCountDownPags releases it together with backPag.
     */
    var countDownPag: PagHolderView? = null
    /**
     * Built on demand by getCountDownBackPag for the reverse countdown played when a delayed
     * capture is cancelled.
     */
    var backPag: PagHolderView? = null
    /**
     * The JvmName annotation renames the generated getter. Without it, the property getter would
     * have the same JVM signature as the explicit getFacingPag() function and the class would not
     * compile.
     */
    @get:JvmName("facingPagValue")
    var facingPag: PagHolderView? = null
    /**
     * Holds the running animator from animateStart or animateEnd, so the next call can cancel it.
     * Both companion methods cancel both fields, so at most one of these animators runs at a time.
     */
    var startAnimator: ValueAnimator? = null
    var endAnimator: ValueAnimator? = null

    val cameraPageAdapter: SlideCameraPagePhotoAdapter
    val importPageAdapter: SlideImportPagePhotoAdapter
    var label: String
    /**
     * A 500 ms linear 0..1 animator. Its three ModeSwitchAnimListener kinds are registered in the
     * order 2, 1, 0, and ValueAnimator notifies listeners in the order they were added.
     */
    val mainAnimator: ValueAnimator
    val countDownCallback: ImportPhotoCallback
    val countDownBackCallback: ImportPhotoCallback
    /**
     * Chooses the group returned by getActiveGroup: menuGroup while true (the initial value),
     * delayGroup while false.
     */
    var isMenuMode: Boolean

    init {
        // how many thumbnails fit into the camera page strip
        val scale = if (ScreenUtils.isShortScreen) 0.95652175f else 0.8845554f
        // Both factors depend only on whether the screen is short. Example with a 1080 px wide
        // normal screen and dp2px at 3 px per dp: panelWidth ≈ 955.3 and itemWidth ≈ 955.3 /
        // 5.5625 − 36 ≈ 135.7.
        val itemsPerPanel = if (ScreenUtils.isShortScreen) 5.5f else 5.5625f
        val panelWidth = ScreenUtils.getScreenWidth() * scale
        val itemWidth = panelWidth / itemsPerPanel - AppUtils.dp2px(12)
        // The 15 dp is subtracted once and each slot is item width plus 10 dp. With the numbers
        // above, ceil(910.3 / 165.7) = ceil(5.49) = 6; ceil counts a partly visible slot as a
        // whole one.
        val visibleCount = ceil((panelWidth - AppUtils.dp2px(15)) / (itemWidth + AppUtils.dp2px(10))).toInt()
        // The adapter gets the slot count once at construction. A later change of screen size does
        // not update it here.
        cameraPageAdapter = SlideCameraPagePhotoAdapter(visibleCount, ImportPhotoBuilderInit(this))
        importPageAdapter = SlideImportPagePhotoAdapter(PhotoCameraListenerConfigurer(this))
        label = ""
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 500L
        animator.interpolator = LinearInterpolator()
        animator.addListener(ModeSwitchAnimListener(this, 2))
        animator.addListener(ModeSwitchAnimListener(this, 1))
        animator.addListener(ModeSwitchAnimListener(this, 0))
        animator.addUpdateListener(com.airbnb.lottie.ViewAnimatorListener(this, 4))
        mainAnimator = animator
        countDownCallback = ImportPhotoCallback(this, 1)
        countDownBackCallback = ImportPhotoCallback(this, 0)
        System.currentTimeMillis()
        isMenuMode = true
    }

    companion object {
        const val IMPORT_FLAG = 0

        /** Read by the click listener before each request; the same value for every request. */
        const val requestId = 0

        /**
         * Cancels and clears both animators before starting a 200 ms pass over every list, using
         * AnimBeansUpdater kind 3. The runnable goes into the second slot of
         * ImportAnimatorListener, where animateStart uses the third. A null lists throws at the
         * !!.
         */
        @JvmStatic
        fun animateEnd(fragment: ImportPhotoCameraFragment, lists: Array<ArrayList<*>>?, runnable: Runnable?) {
            fragment.endAnimator?.cancel()
            fragment.endAnimator = null
            fragment.startAnimator?.cancel()
            fragment.startAnimator = null
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.addUpdateListener(AnimBeansUpdater(lists!!, 3))
            animator.addListener(ImportAnimatorListener(fragment, runnable, null, 1))
            animator.duration = 200L
            animator.start()
            fragment.endAnimator = animator
        }

        /**
         * Wraps a single list in a one-element array so it takes the animateStart path.
         */
        @JvmStatic
        fun animateItems(fragment: ImportPhotoCameraFragment, items: ArrayList<*>, runnable: Runnable?) =
            animateStart(fragment, arrayOf(items), runnable)

        /**
         * The mirror of animateEnd: AnimBeansUpdater kind 2, the runnable in the third listener
         * slot, and the animator kept in startAnimator.
         */
        @JvmStatic
        fun animateStart(fragment: ImportPhotoCameraFragment, lists: Array<ArrayList<*>>?, runnable: Runnable?) {
            fragment.endAnimator?.cancel()
            fragment.endAnimator = null
            fragment.startAnimator?.cancel()
            fragment.startAnimator = null
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.addUpdateListener(AnimBeansUpdater(lists!!, 2))
            animator.addListener(ImportAnimatorListener(fragment, null, runnable, 0))
            animator.duration = 200L
            animator.start()
            fragment.startAnimator = animator
        }
    }

	/**
	 * Runs through CameraFragment's layout hook. Every click listener, RecyclerView and touch
	 * helper used by the rest of the class is attached here, so binding must already be bound.
	 */
	final override fun initLayout() {
		binding.btnRatio.setOnClickListener(ImportPhotoCameraClickListener(this, 0))
		AppHelpers.setThrottledClickListener(binding.ivToCamera) { SlideCaptureClickAction(this)() }
		AppHelpers.setThrottledClickListener(binding.ivToAlbum, SlideImportClick(this))
		AppHelpers.setThrottledClickListener(binding.btnExport, SlideCountValidator(this))
		// A smaller export label when the UI is not Chinese, 13 sp against 15 sp.
		binding.tvExport.textSize = if (AppHelpers.isNotChineseUi()) 13f else 15f
		binding.rvImportImportedPhoto.layoutManager = GridLayoutManager(requireContext(), 4, GridLayoutManager.VERTICAL, false)
		binding.rvImportImportedPhoto.adapter = importPageAdapter
		// Each RecyclerView gets its own ItemTouchHelper, built from that adapter's touchHelper
		// callback, so touch gestures on its rows reach the adapter that owns the list.
		ItemTouchHelper(importPageAdapter.touchHelper).attachToRecyclerView(binding.rvImportImportedPhoto)
		binding.rvCameraImportedPhoto.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
		binding.rvCameraImportedPhoto.adapter = cameraPageAdapter
		ItemTouchHelper(cameraPageAdapter.touchHelper).attachToRecyclerView(binding.rvCameraImportedPhoto)
		AppHelpers.setThrottledClickListener(binding.ivCameraCancel, ClearImportedList(this))
		AppHelpers.setThrottledClickListener(binding.ivCameraImport, ImportButtonClickAction(this))
		AppHelpers.setThrottledClickListener(binding.tvDeleteAll, ClearCapturedListOnClick(this))
		binding.ivSwitchMode.setSelected(false)
		AppHelpers.setThrottledClickListener(binding.ivSwitchMode, CancelSlide(this))
		binding.btnDelay.setOnClickListener(ImportPhotoCameraClickListener(this, 1))
		binding.ivHideDelay.setOnClickListener(ImportPhotoCameraClickListener(this, 2))
		binding.ivDelayOff.setOnClickListener(ImportPhotoCameraClickListener(this, 3))
		binding.ivDelay2.setOnClickListener(ImportPhotoCameraClickListener(this, 4))
		binding.ivDelay3.setOnClickListener(ImportPhotoCameraClickListener(this, 5))
		binding.ivDelay5.setOnClickListener(ImportPhotoCameraClickListener(this, 6))
		binding.ivDelay10.setOnClickListener(ImportPhotoCameraClickListener(this, 7))
		// A width/height ratio below 0.5625 means taller than 9:16. For example, 1080×2400 gives
		// 0.45, and then the seekbar's bottom margin is set to 15 dp. getLayoutId uses the same
		// test.
		if (!ScreenUtils.isShortScreen && ScreenUtils.screenWidth.toFloat() / ScreenUtils.screenHeight < 0.5625f) {
			val params = binding.temperatureSeekbar.layoutParams as ConstraintLayout.LayoutParams
			params.bottomMargin = AppUtils.dp2px(15)
		}
		var first = false
		// Matches one device model by manufacturer and model string, ignoring case. Only on that
		// device is the preview frame's ConstraintLayout ratio forced to 0.85.
		if ("360".equals(Build.MANUFACTURER, ignoreCase = true) && "1807-A01".equals(Build.MODEL, ignoreCase = true)) {
			first = true
		}
		if (first) {
			val params = binding.frame.layoutParams as ConstraintLayout.LayoutParams
			params.dimensionRatio = "0.85"
		}
		// Pushes the stored zoom into both the preview and the video capture, so a rebuilt layout
		// starts at the zoom from before. Writing displayScale back stores the same value.
		val zoom = CameraFragment.displayScale
		val view = cameraView
		if (view != null) {
			view.customPreview?.zoomProgress = zoom
			view.videoCapture?.zoomProgress = zoom
		}
		CameraFragment.displayScale = zoom
	}

    /**
     * Only runs when the current camera is a SlideCamera. While fewer photos than maxMediaCnt are
     * queued, it checks canStartRecord and then asks for permissions before recording. At or over
     * the limit it only shows a toast; for example, with 9 queued and a max of 9 the hint shows
     * the min and the max.
     */
    final override fun onStartRecord() {
        val camera = getCameraVM().currentCamera.value as? SlideCamera ?: return
        val minMediaCnt = camera.minMediaCnt
        val maxMediaCnt = camera.maxMediaCnt
        if (getCameraVM().cameraOrderFlow.value.size < maxMediaCnt) {
            if (!canStartRecord()) {
                return
            }
            requestPermissionsAndRecord(ImportPhotoCameraUiTask(this, 3))
        } else {
            // Locale.US keeps the digits in the formatted hint the same whatever the device locale
            // is.
            val locale = Locale.US
            val string = requireContext().getString(R.string.slide_import_valid_cnt_hint)
            val message = String.format(locale, string, minMediaCnt, maxMediaCnt)
            showToast(this, message)
        }
    }

    /**
     * Turns the stored scale back into a 0..1 progress, the inverse of onZoomScaleChanged. For
     * example, displayScale 4 gives (4 − 1) / 9 ≈ 0.333. The timer view is posted so its task runs
     * after the current layout pass.
     */
    final override fun onFirstFrame() {
        val timerView = mainLayout.findViewById<View>(R.id.count_down_timer_view)
        if (timerView != null) {
            timerView.post(androidx.constraintlayout.motion.widget.SaveAndUiTask(25, this, timerView))
        }
        setCurZoom((CameraFragment.displayScale - 1f) / 9f)
        val zoom = CameraFragment.displayScale
        val view = cameraView
        if (view != null) {
            view.customPreview?.zoomProgress = zoom
            view.videoCapture?.zoomProgress = zoom
        }
        CameraFragment.displayScale = zoom
    }

    /**
     * Turns the ratio, facing, delay and shutter controls back on once the cover is lifted. The
     * intro task is posted on the frame so it runs after layout, and only when the preference says
     * it has not been shown.
     */
    final override fun onResumeCover() {
        super.onResumeCover()
        binding.ivRatioCover.visibility = View.INVISIBLE
        binding.btnCameraFacing.isEnabled = true
        binding.btnRatio.isEnabled = true
        binding.btnDelay.isEnabled = true
        picture.isEnabled = true
        if (introShown) {
            return
        }
        if (!AppDataPrefs.getBoolean("has_show_slide_ratio_intro", false)) {
            binding.frame.post(ImportPhotoCameraUiTask(this, 18))
        }
        introShown = true
    }

    /**
     * Maps a 0..1 progress onto a 1..10 scale: 0 gives 1, 0.5 gives 5.5 and 1 gives 10. The scale
     * is then stored globally in displayScale.
     */
    final override fun onZoomScaleChanged(progress: Float) {
        setCurZoom(progress)
        val zoom = progress * 9f + 1f
        val view = cameraView
        if (view != null) {
            view.customPreview?.zoomProgress = zoom
            view.videoCapture?.zoomProgress = zoom
        }
        CameraFragment.displayScale = zoom
    }

    /**
     * Every delay icon is cleared first so that at most one stays selected. A value other than 0,
     * 2, 3, 5 or 10 leaves all of them cleared and the delay button image unchanged.
     */
    final override fun onStateChanged(delay: Int) {
        binding.ivDelayOff.isSelected = false
        binding.ivDelay2.isSelected = false
        binding.ivDelay3.isSelected = false
        binding.ivDelay5.isSelected = false
        binding.ivDelay10.isSelected = false
        when (delay) {
            0 -> {
                binding.btnDelay.setImageResource(R.drawable.btn_tag_count_off)
                binding.ivDelayOff.isSelected = true
            }
            5 -> {
                binding.btnDelay.setImageResource(R.drawable.btn_tag_count_5s)
                binding.ivDelay5.isSelected = true
            }
            10 -> {
                binding.btnDelay.setImageResource(R.drawable.btn_tag_count_10s)
                binding.ivDelay10.isSelected = true
            }
            2 -> {
                binding.btnDelay.setImageResource(R.drawable.btn_tag_count_2s)
                binding.ivDelay2.isSelected = true
            }
            3 -> {
                binding.btnDelay.setImageResource(R.drawable.btn_tag_count_3s)
                binding.ivDelay3.isSelected = true
            }
        }
    }

    /**
     * Swaps the ratio only when no countdown runs, no camera switch is in progress and auto-rotate
     * is on. For example, a 16:9 item (aspect ≈ 1.78) is replaced by a 9:16 item from ratioItems
     * if one exists; otherwise nothing changes. The control rotation is scheduled either way.
     */
    final override fun onOrientationChanged(rotation: Int) {
        super.onOrientationChanged(rotation)
        if (!isCounting() && !getCameraVM().isSwitching.value && getCameraVM().autoRotateRatio.value) {
            val item = getCameraVM().currentRatio()
            val aspect = item.w.toFloat() / item.h
            // a landscape ratio is swapped for its portrait counterpart
            if (aspect > 1f) {
                val index = getCameraVM().ratioItems.value.indexOfFirst { it.w == item.h && it.h == item.w }
                val target = index.takeIf { it != -1 }
                if (target != null) {
                    getCameraVM().selectRatio(target)
                    getCameraVM().emitRatioChange(null)
                }
            }
        }
        uiRotateController.scheduleRotation(rotation.toFloat())
    }

    /**
     * Without camera permission the no-permission image is shown and the controls are turned back
     * on, because the cover that would normally do that in onResumeCover is not relied on here.
     */
    final override fun onPreviewReady() {
        if (permission.PermissionChecks.hasCameraAccess()) {
            binding.ivNoPermission.visibility = View.INVISIBLE
        } else {
            binding.ivNoPermission.visibility = View.VISIBLE
            binding.ivRatioCover.visibility = View.INVISIBLE
            binding.btnCameraFacing.isEnabled = true
            binding.btnRatio.isEnabled = true
            binding.btnDelay.isEnabled = true
            picture.isEnabled = true
        }
    }

    /**
     * True when camera permission is missing or when cameraState holds any value other than 4658.
     */
    fun isCameraUnavailable(): Boolean {
        return !permission.PermissionChecks.hasCameraAccess() || cameraState != 4658
    }

    /**
     * Progress 0 maps to displayScale 1, the lowest zoom.
     */
    final override fun resetZoom() {
        super.resetZoom()
        onZoomScaleChanged(0f)
    }

    /**
     * The countdown PAG and image are only touched when a delay is set. resetCaptureState then
     * turns the controls back on and resets the countdown state, and the mode switch is re-enabled
     * only for a SlideCamera.
     */
    final override fun cancelCountDown() {
        super.cancelCountDown()
        // Cancelling a delayed capture plays the reverse countdown, or shows the static pressed
        // image when Analytics.isHighPerformance() is false.
        if (getRecordStateVM().isCountDownEnabled()) {
            if (com.bumptech.glide.Analytics.isHighPerformance()) {
                getCountDownBackPag()?.play()
            } else {
                binding.ivCaptureState.setImageResource(R.drawable.selector_btn_shoot_pic_press)
            }
        }
        resetCaptureState()
        if (getCameraVM().currentCamera.value is SlideCamera) {
            binding.ivSwitchMode.isEnabled = true
        }
    }

    /**
     * A press during a countdown cancels it after a toast; isCounting is checked again before
     * cancelling. Otherwise the controls go off and the capture runnable is started. With a delay,
     * the runnable starts before the countdown animation or static image is shown. Without a
     * delay, the pressed image is set first.
     */
    final override fun checkStorageAndCapture(runnable: Runnable?) {
        if (isCounting()) {
            BaseFragment.showToast(this, getString(R.string.cancel_record))
            if (isCounting()) {
                cancelCountDown()
            }
        } else {
            val captureRunnable = ImportPhotoActionRunnable(this, runnable, 0)
            setControlsEnabled(false)
            val hasDelay = getRecordStateVM().isCountDownEnabled()
            var pag: PagHolderView? = null
            if (hasDelay) {
                captureRunnable.run()
                if (com.bumptech.glide.Analytics.isHighPerformance()) {
                    val ctx = this.context
                    if (ctx != null) {
                        pag = countDownPag
                        // The countdown PAG is created only once, added full size to the picture
                        // container with countDownCallback, and cached in countDownPag. If the
                        // context is gone, pag stays null and nothing plays.
                        if (pag == null) {
                            pag = PagHolderView(ctx)
                            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                            binding.flPicturePAGContainer.addView(pag, params)
                            pag.setCallback(countDownCallback)
                            pag.load("assets://" + "pag/picture_btn/btn_count_down.pag", 1)
                            countDownPag = pag
                        }
                    }
                    pag?.play()
                } else {
                    binding.ivCaptureState.setImageResource(R.drawable.btn_count_down)
                }
            } else {
                binding.ivCaptureState.setImageResource(R.drawable.selector_btn_shoot_pic_press)
                captureRunnable.run()
            }
        }
    }

    /**
     * The cover fades in at the same time as either the facing PAG animation or the static
     * switch-cover image, depending on isHighPerformance.
     */
    final override fun showCoverAnimation(layout: ConstraintLayout, callback: CameraFragmentCallbackRunnable) {
        fadeInCover(layout, callback)
        if (com.bumptech.glide.Analytics.isHighPerformance()) {
            getFacingPag()?.play()
        } else {
            binding.ivSwitchCover.visibility = View.VISIBLE
        }
    }

    /**
     * The facing PAG is hidden before the fade-out starts. ImportPhotoActionRunnable kind 2 wraps
     * the callback and runs when the fade ends.
     */
    final override fun hideCoverAnimation(layout: ConstraintLayout, callback: CameraFragmentCallbackRunnable) {
        val endRunnable = ImportPhotoActionRunnable(this, callback, 2)
        if (com.bumptech.glide.Analytics.isHighPerformance()) {
            getFacingPag()?.visibility = View.INVISIBLE
        }
        fadeOutCover(layout, endRunnable)
    }

    /**
     * The parent inflates the view from getLayoutId; the !! throws if it returns null. Binding it
     * here makes binding usable in the onViewCreated and initLayout calls that follow.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        binding = FragmentImportPhotoCameraBinding.bind(view)
        return view
    }

    /**
     * Cancels both companion animators, then releases every cached PAG view and empties its
     * container, so nothing animates or holds native resources after destruction.
     */
    final override fun onDestroy() {
        super.onDestroy()
        endAnimator?.cancel()
        endAnimator = null
        startAnimator?.cancel()
        startAnimator = null
        facingPag?.release()
        facingPag = null
        binding.flPAGContainer.removeAllViews()
        releaseCountDownPags()
    }

	/**
	 * Each collector runs in its own coroutine on the fragment's lifecycleScope, so it is
	 * cancelled when the lifecycle is destroyed.
	 */
	final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.root.post(ImportPhotoCameraUiTask(this, 5))

		val scope = lifecycleScope
		scope.launch { ImportPhotoSelectionCollector(this@ImportPhotoCameraFragment)() }
		scope.launch { collectPhotoList() }
		scope.launch { collectRatioChange() }
		scope.launch { collectFlow2() }
		scope.launch(block = ImportPhotoStateCollector2(this))
		scope.launch { ImportPhotoCollectFlowCoroutine(this@ImportPhotoCameraFragment)(this) }
		// Started after the first layout: the panel's first fade keeps its views' y (AnimBean.py) as the open position.
		binding.root.post { scope.launch(block = ImportPhotoFlowCollector3(this)) }
	}

    /**
     * Returns the group the panel animations work on, chosen by isMenuMode.
     */
    fun getActiveGroup(): Group {
        val group = if (isMenuMode) {
            binding.menuGroup
        } else {
            binding.delayGroup
        }
        return group
    }

    /**
     * Returns null when the fragment has no context. Otherwise it builds the reverse-countdown PAG
     * once in the picture container, with countDownBackCallback, and reuses it until
     * releaseCountDownPags.
     */
    fun getCountDownBackPag(): PagHolderView? {
        val ctx = this.context ?: return null
        var pag = backPag
        if (pag == null) {
            pag = PagHolderView(ctx)
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            binding.flPicturePAGContainer.addView(pag, params)
            pag.setCallback(countDownBackCallback)
            pag.load("assets://" + "pag/picture_btn/btn_count_down_back.pag", 1)
            backPag = pag
        }
        return pag
    }

    /**
     * Built once in flPAGContainer, with the asset chosen by UI language when the view is first
     * built. A later change of language does not reload it.
     */
    fun getFacingPag(): PagHolderView? {
        val ctx = this.context ?: return null
        var pag = facingPag
        if (pag == null) {
            pag = PagHolderView(ctx)
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            binding.flPAGContainer.addView(pag, params)
            pag.load(
                if (AppHelpers.isChineseUi()) "assets://" + "pag/camera_facing/text_cn.pag"
                else "assets://" + "pag/camera_facing/text_en.pag",
                -1
            )
            facingPag = pag
        }
        return pag
    }

    /**
     * With storage access, opens the album with request code 7, the queued photos and the min/max
     * counts. Both casts require the current camera to be a SlideCamera and throw otherwise.
     * Without storage access, it asks the view model for permission, passing two
     * ImportPhotoCameraUiTask callbacks.
     */
    fun openAlbum() {
        if (permission.PermissionChecks.hasStorageAccess()) {
            val activity = requireActivity()
            val source = AlbumSource.FROM_SLIDE
            val medias = getCameraVM().cameraOrderFlow.value
            val minMediaCnt = (getCameraVM().currentCamera.value as SlideCamera).minMediaCnt
            val maxMediaCnt = (getCameraVM().currentCamera.value as SlideCamera).maxMediaCnt
            NewAlbumActivity.start(activity, 7, source, medias, minMediaCnt, maxMediaCnt)
        } else {
            getCameraVM().requestPermission(
                PermissionRequest(0, PermissionType.READ_AND_WRITE_STORAGE, ImportPhotoCameraUiTask(this, 0), ImportPhotoCameraUiTask(this, 1), 0)
            )
        }
    }

    final override fun getRecordMode(): Int {
        return 1
    }

    /** The countdown choice of the delay panel (see setDelay). */
    fun setTimerSeconds(seconds: Int) = setDelay(seconds)

    /**
     * The value is read back from the flow after the update, so the logged event matches what was
     * stored. A value outside 0, 2, 3, 5 and 10 is stored and the panel closes, but no event is
     * logged.
     */
    fun setDelay(delay: Int) {
        // When ClickGuard.INSTANCE.isFastClick(500L) reports true, the delay is not changed and the
        // panel stays open.
        if (retrofit2.ClickGuard.INSTANCE.isFastClick(500L)) {
            return
        }
        getRecordStateVM().delaySeconds.update { delay }
        // report the chosen countdown
        when (getRecordStateVM().delaySeconds.value) {
            0 -> com.bumptech.glide.Analytics.logHome("slide_\u5012\u8ba1\u65f6_off")
            5 -> com.bumptech.glide.Analytics.logHome("slide_\u5012\u8ba1\u65f6_5s")
            10 -> com.bumptech.glide.Analytics.logHome("slide_\u5012\u8ba1\u65f6_10s")
            2 -> com.bumptech.glide.Analytics.logHome("slide_\u5012\u8ba1\u65f6_2s")
            3 -> com.bumptech.glide.Analytics.logHome("slide_\u5012\u8ba1\u65f6_3s")
        }
        getRecordStateVM().delayPanelVisible.value = false
    }

    /**
     * Screens taller than 9:16 get the regular layout, and all others get the short one. For
     * example, 1080×1920 gives exactly 0.5625 and so gets the short layout.
     */
    final override fun getLayoutId(): Int {
        return if (ScreenUtils.screenWidth.toFloat() / ScreenUtils.screenHeight < 0.5625f) {
            R.layout.fragment_import_photo_camera
        } else {
            R.layout.fragment_import_photo_camera_short
        }
    }

    /** Switches the preview to [ratio] (see switchRatio). */
    fun applyRatio(ratio: CameraRatioItem) = switchRatio(ratio)

    /**
     * The ratio button is turned off before the animation coroutine starts; re-enabling it is left
     * to what runs afterwards. The same item is passed as both arguments.
     */
    fun switchRatio(item: CameraRatioItem?) {
        binding.btnRatio.isEnabled = false
        lifecycleScope.launch { if (item != null) RatioChangeAnimator.animate(this@ImportPhotoCameraFragment, item, item) }
    }

    /** The controls shown in the normal and front modes and the delay choices, for the panel animations. */
    val normalItems = lazy(ControlViewsSupplier(this))
    /**
     * The same Lazy instance as normalItems, so both names share one computed list.
     */
    val frontItems = normalItems
    val delayItems = lazy(DelayIconViewsFactory(this))
    var isFrontMode = false
    val colorTemperatureModel: CameraOverlayUpdater? get() = temperatureTarget
    val thumbAdapter: SlideCameraPagePhotoAdapter get() = cameraPageAdapter

    /** Turns the registered controls to the current display rotation. */
    fun updateUiRotation() = uiRotateController.scheduleRotation(displayRotation.toFloat())

    fun showRecordButton() {
        binding.ivCaptureState.visibility = View.VISIBLE
    }

    /** Warns when the selected frame does not support the given ratio. */
    fun checkFrameRatio(ratio: CameraRatioItem) {
        // Only a non-default frame can trigger the warning, and only while the fragment is added,
        // so getString and the toast have a context.
        val config = FrameRenderConfigLoader.getConfig(getCameraVM().selectedFrame.value)
        if (config != FrameRenderConfigLoader.getDefaultConfig() && !config.frameIsSupportRatio(ratio, getCameraVM().isLandscape.value) && isAdded) {
            showToast(this, getString(R.string.frame_only_support_vertical_ratio))
        }
    }

    /** The file of the slide photo being taken; empty before the first capture. */
    var photoPath: String = ""

    /** A new file for the photo about to be saved, remembered as [photoPath]. */
    val savePath: String
        get() {
            // Every read builds a new timestamped name and overwrites photoPath. Reading it twice
            // for one photo can give two different paths, so callers should read it once and then
            // use photoPath.
            photoPath = ExportPathConfig.captureDir + "slide_" + System.currentTimeMillis() + ".jpg"
            return photoPath
        }

    /**
     * Stops the capture with both flags false and lets the screen turn off again.
     */
    fun stopVideoRecording() {
        cameraView?.videoCapture?.stop(false, false)
        setKeepScreenOn(false)
    }

    /**
     * The static pressed image is restored here only when no delay is set. With a delay, the
     * countdown visuals from checkStorageAndCapture and cancelCountDown are left as they are.
     */
    fun resetCaptureState() {
        setControlsEnabled(true)
        if (!getRecordStateVM().isCountDownEnabled()) {
            binding.ivCaptureState.setImageResource(R.drawable.selector_btn_shoot_pic_press)
        }
        getRecordStateVM().resetCountDown()
    }

    /**
     * Sets the pivot to the icon's center so the rotate controller turns it in place. This needs
     * the view already measured, because width and height are 0 before layout.
     */
    fun initTemperatureView() {
        val icon = binding.ivTemperature
        icon.pivotX = icon.width * 0.5f
        val iconForY = binding.ivTemperature
        iconForY.pivotY = iconForY.height * 0.5f
        val helper = uiRotateController
        val target = CameraOverlayUpdater(this, binding.ivTemperature, DefaultOverlayFactory)
        temperatureTarget = target
        helper.addTargets(target)
    }

    /**
     * removeAllViews takes the released PAG views out of the picture container. A later capture
     * then builds fresh ones.
     */
    fun releaseCountDownPags() {
        countDownPag?.release()
        countDownPag = null
        backPag?.release()
        backPag = null
        binding.flPicturePAGContainer.removeAllViews()
    }

    /**
     * Adds two permission requirements for the shutter, camera and storage, after the parent's
     * items. Only the storage request carries a follow-up task.
     */
    final override fun initCameraItems() {
        super.initCameraItems()
        addBeans(
            arrayOf(
                PermissionRequest(R.id.btn_picture, PermissionType.CAMERA, null, null, 0),
                PermissionRequest(R.id.btn_picture, PermissionType.READ_AND_WRITE_STORAGE, ImportPhotoCameraUiTask(this, 2), null, 0)
            )
        )
    }

    /** The shutter animation of a slide capture; released once the cover is lifted again. */
    @JvmField
    var animPlayer: PagHolderView? = null

    /** The photo of the capture in progress; cleared when the capture ends. */
    var captureResult: PhotoResult? = null

    /** The dark flash over the preview while a slide photo is taken: 500 ms, fading out. */
    @JvmField
    val captureAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        // Mask alpha goes from 1 to 0 linearly over 500 ms; at 250 ms it is 0.5. Each callback
        // checks isActivityGone first, so a flash that ends after the activity is gone does not
        // touch its views.
        duration = 500L
        interpolator = LinearInterpolator()
        addUpdateListener { if (!isActivityGone()) binding.ivMask.alpha = 1f - it.animatedFraction }
        doOnStart { if (!isActivityGone()) binding.ivMask.visibility = View.VISIBLE }
        doOnEnd { if (!isActivityGone()) binding.ivMask.visibility = View.INVISIBLE }
    }

    /**
     * The controls stay off while the photo is taken; they come back when isLoading clears
     * (ImportPhotoFlowCollector kind 5).
     */
    fun updateCaptureState() = setControlsEnabled(false)

    /** The shutter animation, built once in the animation container and reused until released. */
    fun obtainAnimPlayer(): PagHolderView? {
        // Returns null without a context. The PAG is added to flAnimContainer only once, but the
        // shutter image is made visible on every call.
        val ctx = this.context ?: return null
        var pag = animPlayer
        if (pag == null) {
            pag = PagHolderView(ctx)
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            binding.flAnimContainer.addView(pag, params)
            pag.load("assets://" + "pag/picture_btn/btn.pag", 1)
            animPlayer = pag
        }
        binding.ivShutterAnim.visibility = View.VISIBLE
        return pag
    }

    /**
     * Turns off the fifteen listed views, including the delay choices, the thumbnail strip and the
     * temperature controls. The shutter (picture) and ivSwitchMode are not in the list and are
     * handled elsewhere.
     */
    fun setControlsEnabled(enabled: Boolean) {
        val views = listOf<View>(
            binding.btnRatio,
            binding.btnFlashMode,
            binding.btnCameraFacing,
            binding.btnDelay,
            binding.ivDelay2,
            binding.ivDelay3,
            binding.ivDelay5,
            binding.ivDelay10,
            binding.ivDelayOff,
            binding.ivHideDelay,
            binding.rvCameraImportedPhoto,
            binding.ivCameraCancel,
            binding.ivCameraImport,
            binding.ivTemperature,
            binding.temperatureSeekbar
        )
        for (view in views) {
            view.isEnabled = enabled
        }
    }
}
