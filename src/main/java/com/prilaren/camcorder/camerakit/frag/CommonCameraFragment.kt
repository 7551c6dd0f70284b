package com.prilaren.camcorder.camerakit.frag

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.common.collect.y9
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.databinding.FragmentCommonCameraBinding
import com.prilaren.camcorder.model.camera.AnalogCamera
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import pag.PagHolderView

class CommonCameraFragment : ImageVideoCameraFragment() {

    companion object {
        @JvmStatic
        fun parseScaleType(value: String): ImageView.ScaleType = when (value) {
            "center" -> ImageView.ScaleType.CENTER
            "matrix" -> ImageView.ScaleType.MATRIX
            "centerInside" -> ImageView.ScaleType.CENTER_INSIDE
            "fitXY" -> ImageView.ScaleType.FIT_XY
            "fitCenter" -> ImageView.ScaleType.FIT_CENTER
            "centerCrop" -> ImageView.ScaleType.CENTER_CROP
            else -> ImageView.ScaleType.FIT_CENTER
        }

        @JvmStatic
        fun CommonCameraFragment.updateModeFromState() {
            // The cast throws ClassCastException if the current state is null or not an
            // AnalogCamera.
            updateModeViews(cameraVM.currentCameraState.value as AnalogCamera)
        }

        @JvmStatic
        fun CommonCameraFragment.decrementModeCount() {
            // The loading group is hidden only when the count lands exactly on 1; lower values
            // leave its visibility unchanged.
            timerMode--
            if (timerMode == 1) r.loadingGroup.visibility = View.INVISIBLE
        }

        @JvmStatic
        fun parseDimension(value: String): Int {
            // "match_parent" and "wrap_content" map to the ViewGroup.LayoutParams constants -1 and
            // -2; any other text must be a plain integer such as "120", or toInt throws
            // NumberFormatException.
            return if (value == "match_parent") -1 else if (value == "wrap_content") -2 else value.toInt()
        }
    }

    private var pagPrimary: PagHolderView? = null
    private var pagSecondary: PagHolderView? = null
    private var pagFlipSecondary: PagHolderView? = null
    private var pagSecondaryBig: PagHolderView? = null
    private var secondaryAnimator: ValueAnimator? = null
    private var pagSmall: PagHolderView? = null
    private var countDownPag: PagHolderView? = null
    private var captureTask: PagHolderView? = null
    internal var isReady = false
    private var loadJob: Job? = null
    internal var timerMode: Int = 0
    lateinit var r: FragmentCommonCameraBinding
    private var modeAnimation: PendingAnimation? = null
    private var facingAnimation: PendingAnimation? = null
    private var flashAnimation: PendingAnimation? = null
    private var delayTransition: PendingTransition? = null
    private var ratioAnimation: PendingAnimation? = null
    private var galleryTransition: PendingTransition? = null
    private var vipTransition: PendingTransition? = null
    private var zoomAnimation: PendingAnimation? = null
    private var zoomAnimator: ValueAnimator? = null
    private var coroutineJob: Job? = null
    private var blinkAnimator: ValueAnimator? = null
    private var fallbackAnimator: ValueAnimator? = null

    private var zoomScale = 1.0f
    private val switchAction = SwitchAction(0)
    private var startTimeMillis: Long = System.currentTimeMillis()
    private val lazyState = y9.K(TemperatureSliderProvider(this@CommonCameraFragment))
    private val lazyViewModel = y9.K(CommonCameraButtons(this@CommonCameraFragment))
    private val lazyTimerHolder = y9.K(GalleryPanelButtonsProvider(this@CommonCameraFragment))
    private val lazyProgress = y9.K(LottieTargets(this@CommonCameraFragment))

    init {
        y9.K(ScaleScrollItemsProvider(this@CommonCameraFragment))
    }

    private val lazyWheelConfig = y9.K(FlashOnlyTargets(this@CommonCameraFragment))
    private val lazyAspectRatio = y9.K(AspectRatioTargets(this@CommonCameraFragment))
    private val ratioHelper = TransitionListener(this@CommonCameraFragment, 2)
    private val cameraListener = TransitionListener(this@CommonCameraFragment, 0)
    private val panelListener = TransitionListener(this@CommonCameraFragment, 3)
    private val pagCallbackBackFacing = TransitionListener(this@CommonCameraFragment, 1)
    private val previewHelper = TransitionListener(this@CommonCameraFragment, 4)
    private val switchCallback = TransitionListener(this@CommonCameraFragment, 5)
    private val lazyLayoutCache = y9.K(CommonCameraFlashAndScaleTargets(this@CommonCameraFragment))
    internal var activeMode: CameraPanel2 = CameraPanel2.MENU

    val wheelConfig: ArrayList<*>
        get() = lazyWheelConfig.value as ArrayList<*>

    fun shouldShowLiveModeTutorial(): Boolean {
        // All conditions must hold, so the tutorial is skipped in mode 0, after the shown flag is
        // stored, and for cameras without live mode.
        return cameraVM.cameraMode.value != 0
                && !AppDataPrefs.instance.getBoolean("has_show_live_mode_tutorial", false)
                && kotlin.coroutines.h_2.s() && !com.bumptech.glide.e_2.c0()
                && (cameraVM.currentCameraState.value as AnalogCamera).supportLiveMode
    }

    fun ensurePagCameraFacing(): PagHolderView? {
        val context = context ?: return null
        // The view is built once and cached in pagSmall; later calls reuse it. A detached fragment
        // gets null and nothing is added.
        return pagSmall ?: run {
            val pagHolderView = PagHolderView(context)
            // -1, -1 makes the view match the container in both directions.
            val params = ViewGroup.LayoutParams(-1, -1)
            r.cameraFacingContainer.addView(pagHolderView, params)
            val assetPath = if (y9.F()) "pag/camera_facing/text_cn.pag" else "pag/camera_facing/text_en.pag"
            pagHolderView.loadPag("assets://$assetPath", -1)
            pagSmall = pagHolderView
            pagHolderView
        }
    }

    fun findViewByName(name: String): View? = when (name) {
        "scale_min_1x" -> r.scaleMin1x
        "ivCameraBg" -> r.ivCameraBg
        "bg_frame_9_16" -> r.bgFrame916
        "tv_switch_mode" -> r.tvSwitchMode
        "wheelView" -> r.wheelView
        "bg_frame" -> r.bgFrame
        "ivLogo" -> r.ivLogo
        "iv_cam" -> r.ivCam
        "frame_border_out" -> r.frameBorderOut
        "ivDelayOff" -> r.ivDelayOff
        "tvProgress" -> r.tvProgress
        "btn_flash_mode" -> r.btnFlashMode
        "scale_max_10x" -> r.scaleMax10x
        "camera_bg" -> r.cameraBg
        "iv_gallery_frame" -> r.ivGalleryFrame
        "iv_switch_mode" -> r.ivSwitchMode
        "iv_gallery_bg" -> r.ivGalleryBg
        "root" -> r.root
        "temperature_seekbar" -> r.temperatureSeekbar
        "iv_live_tag" -> r.ivLiveTag
        "frame" -> r.frame
        "ivProgressBar" -> r.ivProgressBar
        "btn_vip" -> r.btnVip
        "ivRecordFlash" -> r.ivRecordFlash
        "tv_trial" -> r.tvTrial
        "btn_camera_facing" -> r.btnCameraFacing
        "cam_frame_mid_h_line" -> r.camFrameMidHLine
        "finder_frame" -> finderFrame
        "ivHideDelay" -> r.ivHideDelay
        "btn_setting" -> r.btnSetting
        "ivDelay10" -> r.ivDelay10
        "ivDelay2" -> r.ivDelay2
        "ivDelay3" -> r.ivDelay3
        "ivDelay5" -> r.ivDelay5
        "frame_border_in" -> r.frameBorderIn
        "btnAlbum" -> r.btnAlbum
        else -> null
    }

    // 0 stands for the parent layout, -1 for an unknown view
    fun resolveViewId(name: String): Int {
        // Views without an id also report View.NO_ID, which is -1, so they cannot be told apart
        // from unknown names.
        return if (name == "parent") 0 else findViewByName(name)?.id ?: -1
    }

    fun startGroupAnimation(groups: Array<ArrayList<*>>, startAction: Runnable?, endAction: Runnable?) {
        // Both animators are cancelled first so a new call never overlaps a running fade.
        fallbackAnimator?.cancel()
        fallbackAnimator = null
        blinkAnimator?.cancel()
        blinkAnimator = null
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.addUpdateListener(FadeUpdateListener(groups, 0))
        animator.addListener(FadeEndListener(this@CommonCameraFragment, startAction, endAction, 0))
        // Runs the fraction from 0 to 1 over 200 ms for every group.
        animator.duration = 200L
        animator.start()
        // Kept so the next call can cancel it.
        blinkAnimator = animator
    }

    fun onCountdownSelected(seconds: Int) {
        if (retrofit2.a_2.e.d(500L)) {
            return
        }
        val vm = recordStateVM
        vm.pendingDelay.update { seconds }
        // The event follows delaySeconds, not the seconds passed in; values other than 0, 2, 3, 5
        // and 10 log nothing.
        when (recordStateVM.delaySeconds.value) {
            0 -> com.bumptech.glide.d.b("\u9996\u9875_\u5012\u8ba1\u65f6_off")
            5 -> com.bumptech.glide.d.b("\u9996\u9875_\u5012\u8ba1\u65f6_5s")
            10 -> com.bumptech.glide.d.b("\u9996\u9875_\u5012\u8ba1\u65f6_10s")
            2 -> com.bumptech.glide.d.b("\u9996\u9875_\u5012\u8ba1\u65f6_2s")
            3 -> com.bumptech.glide.d.b("\u9996\u9875_\u5012\u8ba1\u65f6_3s")
        }
        // The panel closes after every selection that passes the early check.
        recordStateVM.delayPanelVisible.value = false
    }
}
