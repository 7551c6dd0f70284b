/*
 * Runs the ordinary camera screen on top of ImageVideoCameraFragment: it picks one of four layouts
 * by skin id and screen height, binds that layout in onCreateView, wires buttons to shared
 * listener objects that take an integer action code, and restyles views from the current skin's
 * config list. Captures, countdowns and recordings pass through checkStorageAndCapture,
 * onCaptureDone, cancelCountDown and refreshCaptureControls, which swap the shutter icon or a PAG
 * animation and fade groups of views with a 200 ms animator kept in blinkAnimator. activeMode
 * decides which lazily built view list those fades move, and timerMode counts skin image loads so
 * the loading group hides when the count reaches 0. binding must be set before any other member
 * touches it, and the PAG views built on demand are released in onDestroy.
 */
package com.prilaren.camcorder.camerakit.frag

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.databinding.FragmentCommonCameraBinding
import com.prilaren.camcorder.frame.FrameRenderConfigLoader
import com.prilaren.camcorder.helper.viewLifecycleScope
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.camera.SlideCamera
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.skin.SkinCameraWheelConfig
import com.prilaren.camcorder.model.skin.SkinChangeLayoutConfig
import com.prilaren.camcorder.model.skin.SkinCreateImageViewConfig
import com.prilaren.camcorder.model.skin.SkinSetImageConfig
import com.prilaren.camcorder.model.skin.SkinSetSelectorConfig
import com.prilaren.camcorder.model.skin.SkinSetShapeConfig
import com.prilaren.camcorder.model.skin.SkinSetTextConfig
import com.prilaren.camcorder.model.skin.SkinSwitchConfig
import com.prilaren.camcorder.model.skin.SkinTemperatureSeekBarConfig
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import com.prilaren.camcorder.purchase.PurchaseManager3
import com.prilaren.camcorder.skin.SkinConfigRepository
import com.prilaren.camcorder.skin.SkinIconHelper
import com.prilaren.camcorder.view.toast.ToastVM
import com.prilaren.utils.AppUtils
import com.prilaren.utils.ScreenUtils
import com.velnoza.oldreel.dv.cn.R
import app.permission.PermissionRequest
import config.ExportPathConfig
import java.util.Locale
import com.prilaren.camcorder.camerakit.vm.CameraVM
import com.prilaren.camcorder.camerakit.vm.RecordStateVM
import com.prilaren.camcorder.helper.ui.RotationController
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pag.PagHolderView
import permission.PermissionType

/**
 * The base class drives the camera session; this subclass overrides its hooks (setCamera,
 * setFrame, onCaptureDone, cancelCountDown, checkStorageAndCapture and others) to keep this
 * screen's views in step with that session.
 */
class CommonCameraFragment : ImageVideoCameraFragment() {

    companion object {
        /** Kind of this camera fragment; CommonCameraFragment is the ordinary camera. */
        const val MODE_FLAG = 0

        /** Brings the mode switch row back in line with the current camera (see updateModeViews). */
        @JvmStatic
        fun updateMenuState(fragment: CommonCameraFragment) {
            // Reads the current camera at call time, so calling it after a camera change shows the
            // new camera's mode row.
            fragment.updateModeViews(fragment.cameraVM.currentCamera.value)
        }

        /**
         * Maps the scale type names used in skin config files onto ImageView.ScaleType. An unknown
         * or misspelt name, such as "fitStart" or "CenterCrop", falls back to FIT_CENTER rather
         * than failing.
         */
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

        /**
         * Same as updateMenuState but with an explicit cast; a current camera that is not an
         * AnalogCamera makes the cast throw ClassCastException.
         */
        @JvmStatic
        fun CommonCameraFragment.updateModeFromState() {
            updateModeViews(cameraVM.currentCamera.value as AnalogCamera)
        }

        /**
         * Undoes one timerMode++ from applySkinConfig. With three skin images counted, the third
         * call takes the count from 1 to 0 and hides the loading group; the first two only lower
         * it.
         */
        @JvmStatic
        fun CommonCameraFragment.decrementModeCount() {
            // The loading group is hidden only when the count lands exactly on 0; other values
            // leave its visibility unchanged.
            timerMode--
            if (timerMode == 0) binding.loadingGroup.visibility = View.INVISIBLE
        }

        /**
         * Java-facing form of decrementModeCount for callers that hold the fragment but cannot use
         * the extension receiver.
         */
        @JvmStatic
        fun onImageLoadFinished(fragment: CommonCameraFragment) = fragment.decrementModeCount()

        /**
         * "match_parent" gives -1 and "wrap_content" gives -2, the values of
         * ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT. Any other string is parsed as a
         * plain integer pixel size, so "0" means match-constraint in a ConstraintLayout and "12dp"
         * throws NumberFormatException.
         */
        @JvmStatic
        fun parseDimension(value: String): Int {
            return if (value == "match_parent") -1 else if (value == "wrap_content") -2 else value.toInt()
        }

        /** Runs the capture once the panels are out of the way, after the countdown if one is set. */
        @JvmStatic
        fun runPanelAction(fragment: CommonCameraFragment, runnable: Runnable?) {
            // delaySeconds is read at the moment of the call, so the countdown chosen later does
            // not affect this capture. With no cameraView nothing is captured and the runnable is
            // not handed anywhere.
            fragment.cameraView?.capture(
                fragment.recordStateVM.delaySeconds.value,
                CameraFragmentCallbackRunnable(fragment, runnable, 0)
            )
        }
    }

    /**
     * Assigned in onCreateView; any access before that, including from the companion helpers,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentCommonCameraBinding

    /**
     * Released and cleared in releaseSecondaryPagViews and again in onDestroy.
     */
    @JvmField
    var pagPrimary: PagHolderView? = null
    @JvmField
    var pagSecondary: PagHolderView? = null
    /**
     * Shutter flip PAG, built on first use in the photo branch of refreshCaptureControls inside
     * pagContainer and released by releasePagViews.
     */
    var pagFlipSecondary: PagHolderView? = null
    /**
     * Built by ensurePagCameraFacing inside cameraFacingContainer and then reused for every cover
     * animation.
     */
    @JvmField
    var pagSmall: PagHolderView? = null
    /**
     * Countdown-back PAG built by getCountDownPag inside pagContainer; clearPagViews releases it
     * and resets the field.
     */
    @JvmField
    var countDownPag: PagHolderView? = null
    /**
     * Shutter PAG in flCaptureContainer. Both captureStatePag and the video branch of
     * checkStorageAndCapture build it with the same asset and ratioHelper callback, so whichever
     * runs first creates it and the other reuses it.
     */
    @JvmField
    var captureTask: PagHolderView? = null
    /**
     * Countdown shutter PAG, built in the photo countdown branch of checkStorageAndCapture and
     * released by clearPagViews.
     */
    @JvmField
    var leftAnimTask: PagHolderView? = null
    @JvmField
    var isReady = false
    /**
     * Holds the 2-second coroutine started by applySkinConfig that hides the loading group and
     * clears the cover's touch listener.
     */
    var loadJob: Job? = null
    /**
     * Number of skin image loads started by applySkinConfig and not yet reported back through
     * decrementModeCount. It rises only for image entries whose target view was found.
     */
    internal var timerMode: Int = 0
    fun afterImageLoaded() = decrementModeCount()
    @JvmField
    var zoomAnimator: ValueAnimator? = null
    /**
     * Cancelled and cleared in onDestroy.
     */
    @JvmField
    var coroutineJob: Job? = null
    /**
     * The fade started by animateViewsOut or animateViewsIn. Each call cancels the one held here
     * before starting a new one, so only one fade runs at a time.
     */
    var blinkAnimator: ValueAnimator? = null
    var fallbackAnimator: ValueAnimator? = null
    var rotationAnimator: ValueAnimator? = null
    @JvmField
    var startTimeMillis: Long = System.currentTimeMillis()
    /**
     * Zoom multiplier from 1 to 10; restored from CameraFragment.displayScale in initLayout and
     * recomputed from slider progress in onZoomScaleChanged.
     */
    @JvmField
    var previewScale = 1.0f

    /**
     * Views of the temperature panel; getModeItems returns this list while activeMode is
     * TEMPERATURE.
     */
    @JvmField
    val lazyState = lazy(TemperatureSliderProvider(this@CommonCameraFragment))
    /**
     * Views of the menu panel, returned by getMenuItems and by getModeItems while activeMode is
     * MENU.
     */
    private val lazyViewModel = lazy(CommonCameraButtons(this@CommonCameraFragment))
    /**
     * Backs wheelConfig, which getModeItems returns while activeMode is RECORD.
     */
    private val lazyWheelConfig = lazy(FlashOnlyTargets(this@CommonCameraFragment))
    /**
     * Faded together with the active mode's views whenever a countdown starts, ends or is
     * cancelled.
     */
    @JvmField
    val lazyLayoutCache = lazy(CommonCameraFlashAndScaleTargets(this@CommonCameraFragment))
    /**
     * vipButtonsLazy and galleryPanelLazy are faded out with the mode views when
     * checkStorageAndCapture starts a recording or a photo countdown.
     */
    @JvmField
    val vipButtonsLazy = lazy(SettingVipButtonsProvider(this))
    @JvmField
    val galleryPanelLazy = lazy(GalleryPanelButtonsProvider(this))
    /**
     * Views of the delay panel; getModeItems returns this list while activeMode is DELAY.
     */
    @JvmField
    val delayItems = lazy(DelayIconsProvider(this))
    /**
     * Faded out with panelViews and toolViews when a photo is taken.
     */
    val captureViews: ArrayList<AnimBean2> by lazy(CaptureViewsInitializer(this))
    /**
     * Built on first read from binding, so it must not be read before onCreateView has run.
     */
    private val toolViews: ArrayList<AnimBean2> by lazy {
        arrayListOf(AnimBean2(binding.btnMore))
    }
    private val panelViews: ArrayList<AnimBean2> by lazy {
        arrayListOf(AnimBean2(binding.btnCameraMode), AnimBean2(binding.btnStyle))
    }

    /**
     * Each TransitionListener carries its own integer code. ratioHelper is the callback of
     * captureTask, timerTransitionListener of leftAnimTask and pagCallback of countDownPag.
     */
    val ratioHelper = TransitionListener(this@CommonCameraFragment, 2)
    val cameraListener = TransitionListener(this@CommonCameraFragment, 0)
    val timerTransitionListener = TransitionListener(this@CommonCameraFragment, 1)
    val previewHelper = TransitionListener(this@CommonCameraFragment, 4)
    val switchCallback = TransitionListener(this@CommonCameraFragment, 5)
    /**
     * Callback of the flip PAG created in refreshCaptureControls.
     */
    val flipPagCallback = PagPlayCallback(this)
    private val pagCallback = TransitionListener(this@CommonCameraFragment, 3)

    /**
     * Chooses which view list getModeItems returns for the capture fades; checkStorageAndCapture
     * also closes the DELAY or TEMPERATURE panel before a recording or countdown begins.
     */
    @JvmField
    var activeMode: CameraPanel2 = CameraPanel2.MENU

    /** When the last zoom animation ended. */
    @JvmField
    var lastAnimationEndTime = 0L

    /**
     * Rotation targets created by the setup*Animator methods and registered with
     * uiRotateController, so their views turn with the device orientation.
     */
    var animatorFrontView: CameraButtonBinder? = null
    var animatorFocusView: CameraButtonBinder? = null
    var animatorMarkerView: CameraButtonBinder? = null
    var animatorSwitchView: CameraOverlayUpdater? = null
    var animatorSideView: CameraButtonBinder? = null
    var animatorRecordView: CameraOverlayUpdater? = null
    var animatorSmallView: CameraOverlayUpdater? = null
    var animatorOppositeView: CameraButtonBinder? = null
    var animatorVView: CameraButtonBinder? = null

    // The same rotation targets under the names the panel runnable (CameraPanelRunnable 22) reads.
    @JvmField
    var ivNoPermissionTagRotateModel: CameraButtonBinder? = null
    @JvmField
    var recordingSetRotateModel: CameraButtonBinder? = null
    @JvmField
    var frameOnRotateModel: CameraButtonBinder? = null
    @JvmField
    var specialEffectOnModel: CameraButtonBinder? = null
    @JvmField
    var livePhotoRotateModel: CameraOverlayUpdater? = null
    @JvmField
    var portraitModeModel: CameraOverlayUpdater? = null
    @JvmField
    var portraitExperienceModel: CameraOverlayUpdater? = null
    /**
     * Set by setupFlipAnimator to the btnFlip rotation target.
     */
    @JvmField
    var colorTemperatureModel: CameraButtonBinder? = null

    /**
     * Reading this forces lazyWheelConfig on first use; the cast only widens the element type.
     */
    val wheelConfig: ArrayList<*>
        get() = lazyWheelConfig.value as ArrayList<*>

    /**
     * Chooses among four layouts: skin id "skin02" selects the skin1 variants and
     * ScreenUtils.isTallScreen selects the ipad variants. For example "skin02" on a tall screen
     * gives fragment_common_camera_ipad_skin1, and any other skin id on a normal screen gives
     * fragment_common_camera.
     */
    override fun getLayoutId(): Int {
        return when (cameraVM.currentSkinId()) {
            "skin02" -> if (ScreenUtils.isTallScreen) {
                R.layout.fragment_common_camera_ipad_skin1
            } else {
                R.layout.fragment_common_camera_skin1
            }
            else -> if (ScreenUtils.isTallScreen) {
                R.layout.fragment_common_camera_ipad
            } else {
                R.layout.fragment_common_camera
            }
        }
    }

    /**
     * The !! throws if the base class returns no view. Binding here gives every later method
     * access to views of whichever layout getLayoutId picked.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        binding = FragmentCommonCameraBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posting puts panel step 2 on the root view's message queue, so it runs after this method
        // and the current layout pass instead of on views that are not yet measured.
        binding.rootLayout.post(CameraPanelRunnable(this, 2))

        // A mutable flag, starting as true, handed by reference to the coroutine block so that
        // both sides see the same value.
        val coroutineDone = Ref.BooleanRef()
        coroutineDone.element = true
        viewLifecycleScope.launch(block = CommonCameraLaunchCoroutine(this, coroutineDone))
    }

    override fun initLayout() {
        // The zoom wheel and seekbar take 72.27% of the screen width; on a 1080 px wide screen
        // this is (1080 × 0.7227).toInt() = 780 px.
        val stabilizingViewWidth = (ScreenUtils.getScreenWidth() * 0.7227f).toInt()

        // The wheel and the seekbar get the same tick count and width so their scales line up.
        binding.cameraWheel.count = 45
        binding.cameraWheel.viewWidth = stabilizingViewWidth
        binding.scaleSeekbar.count = 45
        // The wheel's content width is read only after its count and width are set, and the
        // seekbar is then given the same value.
        binding.scaleSeekbar.contentWidth = binding.cameraWheel.contentWidth
        binding.scaleSeekbar.viewWidth = stabilizingViewWidth
        binding.scaleSeekbar.setProgress(0f)
        binding.scaleSeekbar.onScrollListener = CameraFragmentHolder(this)
        // The zoom multiplier is restored from the shared CameraFragment.displayScale, which
        // updateZoomText keeps up to date.
        previewScale = CameraFragment.displayScale
        binding.scaleSeekbar.post(CameraPanelRunnable(this, 7))
        binding.btnDelay.setOnClickListener(CameraFragmentClickListener(this, 1))
        binding.ivHideDelay.setOnClickListener(CameraFragmentClickListener(this, 2))
        binding.ivDelayOff.setOnClickListener(CameraFragmentClickListener(this, 3))
        binding.ivDelay2.setOnClickListener(CameraFragmentClickListener(this, 4))
        binding.ivDelay3.setOnClickListener(CameraFragmentClickListener(this, 5))
        binding.ivDelay5.setOnClickListener(CameraFragmentClickListener(this, 6))
        binding.ivDelay10.setOnClickListener(CameraFragmentClickListener(this, 7))
        binding.btnFlashMode.setOnClickListener(CameraFragmentClickListener(this, 8))
        // The integer picks which action the shared listener performs. The ratio button uses 0,
        // and the other buttons use 1 to 8.
        binding.btnRatio.setOnClickListener(CameraFragmentClickListener(this, 0))

        getCameraVM().emitRatioChange()

        // The portrait guide is posted only with camera access, from the second launch on, and
        // only while the "has_show_portrait_guide" flag is not stored as true.
        if (permission.PermissionChecks.hasCameraAccess() && AppDataPrefs.launchTime > 1) {
            val portraitPreviewGuideShowed = AppDataPrefs.getBoolean("has_show_portrait_guide", false)
            if (!portraitPreviewGuideShowed) {
                binding.btnPortrait.post(CameraPanelRunnable(this, 3))
            }
        }

        // Skin styling runs after the click wiring; it may replace layout params, backgrounds and
        // images, but it leaves the listeners in place.
        applySkinConfig()
        // Throttled listeners go through AppHelpers; ivLiveTag and ivSwitchMode get separate
        // LiveTagClickHandler instances of the same class.
        AppHelpers.setThrottledClickListener(binding.btnAlbum, AlbumClickHandler(this))
        AppHelpers.setThrottledClickListener(binding.ivLiveTag, LiveTagClickHandler(this))
        AppHelpers.setThrottledClickListener(binding.ivSwitchMode, LiveTagClickHandler(this))
        AppHelpers.setThrottledClickListener(binding.ivModeLivePhoto, ModeToggleClickHandler(this))
        AppHelpers.setThrottledClickListener(binding.btnPortrait, PortraitClickHandler(this))
        AppHelpers.setThrottledClickListener(binding.clPortraitExperience, ProUpgradeClickHandler(this))
    }

    /** True when the live photo guide is to follow a mode change. */
    fun isPortraitSupported(): Boolean = shouldShowLiveModeTutorial()

    /**
     * All conditions must hold. Because && short-circuits, the cast of the current camera to
     * AnalogCamera is reached only after portrait state, the stored flag, camera access and live
     * photo support have all passed.
     */
    fun shouldShowLiveModeTutorial(): Boolean {
        return cameraVM.portraitState.value != 0
                && !AppDataPrefs.getBoolean("has_show_live_mode_tutorial", false)
                && permission.PermissionChecks.hasCameraAccess() && !com.bumptech.glide.MediaHelpers.isLivePhotoUnsupported()
                && (cameraVM.currentCamera.value as AnalogCamera).supportLiveMode
    }

    /**
     * Returns null without a context; otherwise it builds the PAG once, adds it to
     * cameraFacingContainer, picks the Chinese or English text asset by UI language and keeps it
     * in pagSmall for reuse.
     */
    fun ensurePagCameraFacing(): PagHolderView? {
        val context = context ?: return null
        return pagSmall ?: run {
            val pagHolderView = PagHolderView(context)
            // MATCH_PARENT makes the view match the container in both directions.
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            binding.cameraFacingContainer.addView(pagHolderView, params)
            val assetPath = if (AppHelpers.isChineseUi()) "pag/camera_facing/text_cn.pag" else "pag/camera_facing/text_en.pag"
            // Loaded with -1, while the shutter PAGs elsewhere in this class are loaded with 1.
            pagHolderView.load("assets://$assetPath", -1)
            pagSmall = pagHolderView
            pagHolderView
        }
    }

    /**
     * Maps the view names used in skin config files onto this layout's views, mixing snake_case
     * and camelCase names as the configs spell them. "finder_frame" is served by the inherited
     * finderFrame rather than by binding. Any other name gives null, so a skin entry that names it
     * is skipped.
     */
    fun findViewByName(name: String): View? = when (name) {
        "scale_min_1x" -> binding.scaleMin1x
        "ivCameraBg" -> binding.ivCameraBg
        "bg_frame_9_16" -> binding.bgFrame916
        "tv_switch_mode" -> binding.tvSwitchMode
        "wheelView" -> binding.wheelView
        "bg_frame" -> binding.bgFrame
        "ivLogo" -> binding.ivLogo
        "iv_cam" -> binding.ivCam
        "frame_border_out" -> binding.frameBorderOut
        "ivDelayOff" -> binding.ivDelayOff
        "tvProgress" -> binding.tvProgress
        "btn_flash_mode" -> binding.btnFlashMode
        "scale_max_10x" -> binding.scaleMax10x
        "camera_bg" -> binding.cameraBg
        "iv_gallery_frame" -> binding.ivGalleryFrame
        "iv_switch_mode" -> binding.ivSwitchMode
        "iv_gallery_bg" -> binding.ivGalleryBg
        "root" -> binding.root
        "temperature_seekbar" -> binding.temperatureSeekbar
        "iv_live_tag" -> binding.ivLiveTag
        "frame" -> binding.frame
        "ivProgressBar" -> binding.ivProgressBar
        "btn_vip" -> binding.btnVip
        "ivRecordFlash" -> binding.ivRecordFlash
        "tv_trial" -> binding.tvTrial
        "btn_camera_facing" -> binding.btnCameraFacing
        "cam_frame_mid_h_line" -> binding.camFrameMidHLine
        "finder_frame" -> finderFrame
        "ivHideDelay" -> binding.ivHideDelay
        "btn_setting" -> binding.btnSetting
        "ivDelay10" -> binding.ivDelay10
        "ivDelay2" -> binding.ivDelay2
        "ivDelay3" -> binding.ivDelay3
        "ivDelay5" -> binding.ivDelay5
        "frame_border_in" -> binding.frameBorderIn
        "btnAlbum" -> binding.btnAlbum
        else -> null
    }

    // 0 stands for the parent layout, -1 for an unknown view
    fun resolveViewId(name: String): Int {
        // 0 and -1 match ConstraintLayout's PARENT_ID and UNSET, so a config field naming an
        // unknown view leaves that constraint unset. A found view that has no id also gives -1,
        // because View.NO_ID is -1.
        return if (name == "parent") 0 else findViewByName(name)?.id ?: -1
    }

    /** Fades the views of [groups] out; [startAction] runs when it starts, [endAction] at the end. */
    fun startFadeAnimation(groups: Array<ArrayList<*>>, startAction: Runnable?, endAction: Runnable?) =
        animateViewsOut(groups, startAction, endAction)

    /**
     * Cancels any running fade first; ValueAnimator.cancel still delivers onAnimationEnd to its
     * listeners, so the replaced fade's listener gets its end callback before this fade starts.
     * The new animator runs 0 to 1 over 200 ms, and AnimBeansUpdater with mode 0 applies each
     * frame to every view group in groups.
     */
    fun animateViewsOut(groups: Array<ArrayList<*>>, startAction: Runnable?, endAction: Runnable?) {
        fallbackAnimator?.cancel()
        fallbackAnimator = null
        blinkAnimator?.cancel()
        blinkAnimator = null
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.addUpdateListener(AnimBeansUpdater(groups, 0))
        animator.addListener(AnimationListener(this@CommonCameraFragment, startAction, endAction, 0))
        animator.duration = 200L
        animator.start()
        blinkAnimator = animator
    }

    /** Fades the views of [lists] in; [startRun] runs when it starts, [endRun] at the end. */
    fun animateViewsIn(
        lists: Array<ArrayList<*>>,
        startRun: Runnable?,
        endRun: Runnable?
    ) {
        // Mirror of animateViewsOut: it cancels the same two animators and runs the same 200 ms 0
        // to 1 animator, but passes mode 1 to AnimBeansUpdater and AnimationListener.
        blinkAnimator?.cancel()
        blinkAnimator = null
        fallbackAnimator?.cancel()
        fallbackAnimator = null
        val animator1 = ValueAnimator.ofFloat(0f, 1f)
        animator1.addUpdateListener(AnimBeansUpdater(lists, 1))
        animator1.addListener(AnimationListener(this, startRun, endRun, 1))
        animator1.duration = 200
        animator1.start()
        blinkAnimator = animator1
    }

    /**
     * A click within 500 ms of the previous one is dropped before anything changes. Otherwise the
     * value is stored, one analytics event is logged for 0, 2, 3, 5 or 10 seconds, and the delay
     * panel is closed. Any other value is still stored but logs nothing.
     */
    fun onCountdownSelected(seconds: Int) {
        if (retrofit2.ClickGuard.INSTANCE.isFastClick(500L)) {
            return
        }
        val vm = recordStateVM
        // The value is stored before the when reads it back, so the event logged matches what was
        // saved.
        vm.delaySeconds.update { seconds }
        when (recordStateVM.delaySeconds.value) {
            0 -> com.bumptech.glide.Analytics.logHome("\u9996\u9875_\u5012\u8ba1\u65f6_off")
            5 -> com.bumptech.glide.Analytics.logHome("\u9996\u9875_\u5012\u8ba1\u65f6_5s")
            10 -> com.bumptech.glide.Analytics.logHome("\u9996\u9875_\u5012\u8ba1\u65f6_10s")
            2 -> com.bumptech.glide.Analytics.logHome("\u9996\u9875_\u5012\u8ba1\u65f6_2s")
            3 -> com.bumptech.glide.Analytics.logHome("\u9996\u9875_\u5012\u8ba1\u65f6_3s")
        }
        recordStateVM.delayPanelVisible.value = false
    }

    //region zoom, rotation and capture controls
    fun updateZoomText(zoom: Float) {
        cameraView?.let {
            it.customPreview?.zoomProgress = zoom
            it.videoCapture?.zoomProgress = zoom
        }
        CameraFragment.displayScale = zoom
        // Locale.US keeps the decimal point a dot in every locale; 5.5 shows as "5.5X".
        binding.tvZoom.text = String.format(Locale.US, "%.1fX", zoom)
        binding.zoomRulerView.invalidate()
    }

    override fun refreshControls() = refreshCaptureControls()

    /**
     * Re-enables the capture buttons, except that btnCameraMode stays disabled while a SlideCamera
     * is current. In photo mode it shows the idle shutter (a PAG on high-performance devices whose
     * skin needs one, otherwise a static icon) and fades the panel, capture and tool views out,
     * with panel step 9 at the end.
     */
    fun refreshCaptureControls() {
        binding.btnSwitch.isEnabled = true
        binding.btnRecord.isEnabled = true
        binding.btnCameraMode.isEnabled = cameraVM.currentCamera.value !is SlideCamera
        binding.btnFlip.isEnabled = true
        binding.btnMore.isEnabled = true
        // Photo mode: the branch below runs whether or not a countdown was used.
        if (!isVideoMode()) {
            if (com.bumptech.glide.Analytics.isHighPerformance() && SkinIconHelper.needsBtnShotPag(cameraVM.currentSkinId())) {
                val context = context
                // The PAG view is created once and reused for later captures
                val pagView = if (context == null) {
                    null
                } else {
                    pagFlipSecondary ?: PagHolderView(context).also {
                        // MATCH_PARENT for both sides, so the animation fills
                        // pagContainer.
                        binding.pagContainer.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        it.setCallback(flipPagCallback)
                        it.load("assets://" + "pag/picture_btn/btn_opposite.pag", 1)
                        pagFlipSecondary = it
                    }
                }
                pagView?.play()
            } else {
                SkinIconHelper.setShotIcon(binding.ivCaptureState, cameraVM.currentSkinId())
            }
            // If the temperature panel is the active one, it is closed before the views fade.
            if (activeMode == CameraPanel2.TEMPERATURE) {
                cameraVM.setColorTempOpen(false)
            }
            animateViewsOut(arrayOf(panelViews, captureViews, toolViews), null, CameraPanelRunnable(this, 9))
        } else {
            // Idle icon and re-enabled mode/style buttons apply only once recording is not
            // running, overriding the SlideCamera check above; the recording's views then fade
            // out and the home's controls come back, the menu row the recording hid first.
            if (!recordStateVM.isRecording()) {
                SkinIconHelper.setShotIcon(binding.ivCaptureState, cameraVM.currentSkinId())
                binding.btnCameraMode.isEnabled = true
                binding.btnStyle.isEnabled = true
                animateViewsOut(arrayOf(getModeItems(), lazyLayoutCache.value), CameraPanelRunnable(this, 20), CameraPanelRunnable(this, 9))
            }
            // The torch goes back to the flash setting when recording has fully stopped.
            if (recordStateVM.isStopped() && cameraState == 4658) {
                cameraView?.applyFlashMode(1002)
            }
        }
    }

    /**
     * Each setup*Animator method puts the pivot at the view's centre so rotation spins it in
     * place. Width and height are read at call time, so before layout both are 0 and the pivot
     * would land on the top-left corner. The target is then registered with uiRotateController and
     * stored under both field names.
     */
    fun setupVAnimator() {
        binding.noPermissionTag.pivotX = binding.noPermissionTag.width * 0.5f
        binding.noPermissionTag.pivotY = binding.noPermissionTag.height * 0.5f
        animatorVView = CameraButtonBinder(binding.noPermissionTag, EqualOffsetCalculator).also {
            uiRotateController.addTargets(it)
            ivNoPermissionTagRotateModel = it
        }
    }

    fun setupFlipAnimator() {
        binding.btnFlip.pivotX = binding.btnFlip.width * 0.5f
        binding.btnFlip.pivotY = binding.btnFlip.height * 0.5f
        animatorOppositeView = CameraButtonBinder(binding.btnFlip, RotatedCoverPositionCalculator).also {
            uiRotateController.addTargets(it)
            colorTemperatureModel = it
        }
    }

    fun setupMarkerAnimator() {
        binding.btnMarker.pivotX = binding.btnMarker.width * 0.5f
        binding.btnMarker.pivotY = binding.btnMarker.height * 0.5f

        animatorMarkerView = CameraButtonBinder(binding.btnMarker, RotatedViewOffsetCalculator).also {
            uiRotateController.addTargets(it)
            frameOnRotateModel = it
        }
    }

    fun setupSwitchAnimator() {
        binding.btnSwitch.pivotX = binding.btnSwitch.width * 0.5f
        binding.btnSwitch.pivotY = binding.btnSwitch.height * 0.5f

        animatorSwitchView = CameraOverlayUpdater(this, binding.btnSwitch, ViewRotationOffset).also {
            uiRotateController.addTargets(it)
            livePhotoRotateModel = it
        }
    }

    /**
     * Runs once the preview shows its first frame. With displayScale 5.5 the progress is (5.5 − 1)
     * / 9 = 0.5, and the label then reads "5.5X".
     */
    override fun onFirstFrame() {
        mainLayout.findViewById<View>(R.id.count_down_timer_view)?.let { timerView ->
            timerView.post(androidx.constraintlayout.motion.widget.SaveAndUiTask(22, this, timerView))
        }
        // Zoom 1x..10x maps to progress 0..1
        setCurZoom((CameraFragment.displayScale - 1f) / 9f)
        updateZoomText(CameraFragment.displayScale)
    }

    fun setupFrontAnimator() {
        binding.btnFront.pivotX = binding.btnFront.width * 0.5f
        binding.btnFront.pivotY = binding.btnFront.height * 0.5f

        animatorFrontView = CameraButtonBinder(binding.btnFront, RotationOffsetFront).also {
            uiRotateController.addTargets(it)
        }
    }

    /**
     * Hides the ratio cover and re-enables the ratio, frame, picture and camera buttons.
     */
    override fun onResumeCover() {
        super.onResumeCover()
        binding.ivRatioCover.visibility = View.INVISIBLE

        binding.btnRatio.isEnabled = true
        binding.btnFrame.isEnabled = true
        picture.isEnabled = true
        btnCamera.isEnabled = true
    }

    /**
     * Registers btnSmall as a rotation target, stored as both animatorSmallView and
     * portraitExperienceModel.
     */
    fun setupSmallAnimator() {
        binding.btnSmall.pivotX = binding.btnSmall.width * 0.5f
        binding.btnSmall.pivotY = binding.btnSmall.height * 0.5f

        animatorSmallView = CameraOverlayUpdater(this, binding.btnSmall, RotationOffsetBack).also {
            uiRotateController.addTargets(it)
            portraitExperienceModel = it
        }
    }

    /**
     * Only the selected state changes, so the recording look comes from whatever state-dependent
     * drawable the indicator has.
     */
    override fun onRecordingChanged(recording: Boolean) {
        binding.ivRecordingIndicator.isSelected = recording
    }

    /**
     * Called from setCamera on every camera change, so the previous target is removed before the
     * new one is added; otherwise each change would leave one more stale target turning btnRecord.
     */
    fun setupRecordAnimator() {
        binding.btnRecord.pivotX = binding.btnRecord.width * 0.5f
        binding.btnRecord.pivotY = binding.btnRecord.height * 0.5f

        // The first call passes null because no target exists yet.
        uiRotateController.removeTarget(animatorRecordView)
        animatorRecordView = CameraOverlayUpdater(this, binding.btnRecord, LiveModeOffsetCalculator(this)).also {
            uiRotateController.addTargets(it)
            portraitModeModel = it
        }
    }

    fun setupFocusAnimator() {
        binding.btnFocus.pivotX = binding.btnFocus.width * 0.5f
        binding.btnFocus.pivotY = binding.btnFocus.height * 0.5f

        animatorFocusView = CameraButtonBinder(binding.btnFocus, EqualOffsetCalculator).also {
            uiRotateController.addTargets(it)
            recordingSetRotateModel = it
        }
    }

    /**
     * Slider progress 0..1 becomes the multiplier 1 + 9 × progress; progress 0.5 gives 5.5 and the
     * label "5.5X".
     */
    override fun onZoomScaleChanged(zoomProgress: Float) {
        binding.zoomSlider.setProgress(zoomProgress)
        setCurZoom(zoomProgress)

        previewScale = 1 + 9 * zoomProgress
        updateZoomText(previewScale)
    }

    /**
     * Called from setFrame on every frame change, so like setupRecordAnimator it removes the
     * previous btnOpposite target first.
     */
    fun setupOppositeAnimator() {
        binding.btnOpposite.pivotX = binding.btnOpposite.width * 0.5f
        binding.btnOpposite.pivotY = binding.btnOpposite.height * 0.5f
        uiRotateController.removeTarget(animatorSideView)
        animatorSideView = CameraButtonBinder(binding.btnOpposite, ViewOffsetCalculator(this)).also {
            uiRotateController.addTargets(it)
            specialEffectOnModel = it
        }
    }

    /**
     * While recording, two events are logged for a two-finger zoom; otherwise one.
     */
    override fun onPinchStart() {
        if (isRecordingVideo()) {
            com.bumptech.glide.Analytics.logHome("首页_录中_缩放_双指")
            com.bumptech.glide.Analytics.logHome("首页_录中_缩放")
        } else {
            com.bumptech.glide.Analytics.logHome("首页_未录_缩放_双指")
        }
    }

    /**
     * Releases the shutter and flip PAGs and clears their fields. removeAllViews then detaches
     * every child of pagContainer, including PAG views still held by other fields.
     */
    fun releasePagViews() {
        captureTask?.let { it.release() }
        captureTask = null
        pagFlipSecondary?.let { it.release() }
        pagFlipSecondary = null
        binding.pagContainer.removeAllViews()
    }

    /**
     * Same pattern for pagPrimary and pagSecondary; pagContainer is emptied here as well.
     */
    fun releaseSecondaryPagViews() {
        pagPrimary?.let { it.release() }
        pagPrimary = null
        pagSecondary?.let { it.release() }
        pagSecondary = null
        binding.pagContainer.removeAllViews()
    }

    /**
     * Same pattern for the countdown PAGs leftAnimTask and countDownPag.
     */
    fun clearPagViews() {
        (leftAnimTask)?.release()
        leftAnimTask = null
        countDownPag?.release()
        countDownPag = null
        (binding.pagContainer).removeAllViews()
    }

    /**
     * The record and pause states both show the record icon; only showShotStateAnimation switches
     * to the shot icon.
     */
    fun showRecordStateAnimation() {
        SkinIconHelper.setRecordIcon(binding.ivCaptureState, cameraVM.currentSkinId())
    }

    fun showPauseStateAnimation() {
        SkinIconHelper.setRecordIcon(binding.ivCaptureState, cameraVM.currentSkinId())
    }

    fun showShotStateAnimation() {
        SkinIconHelper.setShotIcon(binding.ivCaptureState, cameraVM.currentSkinId())
    }

    fun refreshLayout() {
        binding.root.requestLayout()
    }

    /** True for a click that must wait: the camera is busy or a capture is under way. */
    fun shouldBlockClick(view: View): Boolean = handleViewClick(view) || cameraVM.isLoading.value

    /**
     * False when cameraView is null or its flash support is not reported as true, and always false
     * in photo mode.
     */
    fun isRecordFlashEnabled(): Boolean = isVideoMode() && cameraView?.cameraSupport?.flashSupported == true
    //endregion

    //region capture analytics and delay icons
    override fun onCaptureDone() {
        super.onCaptureDone()

        val isLand = cameraVM.isLandscape.value

        // In landscape the ratio's two parts are swapped before logging, so a 9:16 ratio held in
        // landscape is logged as 16:9.
        val ratio = cameraVM.currentRatio()
        val w: Int
        val h: Int
        if (isLand) {
            w = ratio.h
            h = ratio.w
        } else {
            w = ratio.w
            h = ratio.h
        }

        com.bumptech.glide.Analytics.logHome("首页_开始")
        com.bumptech.glide.Analytics.logHome("首页_用_相机${cameraVM.currentCamera.value.id}")
        if (isVideoMode()) {
            com.bumptech.glide.Analytics.logHome("首页_开录")
            com.bumptech.glide.Analytics.logHome("首页_开录_相机${cameraVM.currentCamera.value.id}")

        } else {
            if (needsAudioPermission()) {
                com.bumptech.glide.Analytics.logHome("首页_拍live")
            } else {
                com.bumptech.glide.Analytics.logHome("首页_拍照")
            }
            com.bumptech.glide.Analytics.logHome("首页_拍摄_相机${cameraVM.currentCamera.value.id}")
        }

        if (cameraVM.currentCamera.value is SlideCamera) {
            com.bumptech.glide.Analytics.logSlide("slide_开始")
            if (!isVideoMode()) {
                if (needsAudioPermission()) {
                    com.bumptech.glide.Analytics.logSlide("slide_拍live")
                } else {
                    com.bumptech.glide.Analytics.logSlide("slide_拍照")
                }
                com.bumptech.glide.Analytics.logSlide("slide_开始_${w}：${h}")
            }
        }

        if (cameraVM.portraitOpenedFlow.value) {
            com.bumptech.glide.Analytics.logPortrait("首页_开始_人像开启")
        } else {
            com.bumptech.glide.Analytics.logPortrait("首页_开始_人像关闭")
            if (PurchaseManager3.INSTANCE.isProUser()) {
                com.bumptech.glide.Analytics.logPortrait("首页_开始_人像关闭_会员")
            } else {
                com.bumptech.glide.Analytics.logPortrait("首页_开始_人像关闭_非会员")
            }
        }

        // One event per supported delay value, plus a recording-only event in video mode; other
        // values log nothing here.
        when (recordStateVM.delaySeconds.value) {
            5 -> {
                if (isVideoMode()) com.bumptech.glide.Analytics.logHome("首页_倒计时_5s_录")
                com.bumptech.glide.Analytics.logHome("首页_倒计时_5s_用")
            }
            10 -> {
                if (isVideoMode()) com.bumptech.glide.Analytics.logHome("首页_倒计时_10s_录")
                com.bumptech.glide.Analytics.logHome("首页_倒计时_10s_用")
            }
            2 -> {
                if (isVideoMode()) com.bumptech.glide.Analytics.logHome("首页_倒计时_2s_录")
                com.bumptech.glide.Analytics.logHome("首页_倒计时_2s_用")
            }
            3 -> {
                if (isVideoMode()) com.bumptech.glide.Analytics.logHome("首页_倒计时_3s_录")
                com.bumptech.glide.Analytics.logHome("首页_倒计时_3s_用")
            }
            0 -> {
                if (isVideoMode()) com.bumptech.glide.Analytics.logHome("首页_倒计时_off_录")
                com.bumptech.glide.Analytics.logHome("首页_倒计时_off_用")
            }
        }

        // Any non-zero delay also logs the generic countdown-used events.
        if (recordStateVM.delaySeconds.value != 0) {
            if (isVideoMode()) com.bumptech.glide.Analytics.logHome("首页_倒计时_录")
            com.bumptech.glide.Analytics.logHome("首页_倒计时_用")
        }

        // isStatusActive picks the flash event set; when it is false, isPausedFlow further picks
        // which of two paired events is logged.
        if (recordStateVM.isStatusActive()) {
            if (isVideoMode()) com.bumptech.glide.Analytics.logHome("首页_闪光灯_开_录")
            com.bumptech.glide.Analytics.logHome("首页_闪光灯_开_用")
        } else {
            if (isVideoMode()) {
                com.bumptech.glide.Analytics.logHome("首页_闪光灯_关_录")

                if (recordStateVM.isPausedFlow.value) {
                    com.bumptech.glide.Analytics.logHome("首页_闪光灯_关_录_前")
                } else {
                    com.bumptech.glide.Analytics.logHome("首页_闪光灯_关_录_后")
                }
            }
            com.bumptech.glide.Analytics.logHome("首页_闪光灯_关_用")

            if (recordStateVM.isPausedFlow.value) {
                com.bumptech.glide.Analytics.logHome("首页_闪光灯_关_用_前")
            } else {
                com.bumptech.glide.Analytics.logHome("首页_闪光灯_关_用_后")
            }
        }

        // isPausedFlow alone chooses between the two front/back event pairs.
        if (recordStateVM.isPausedFlow.value) {
            if (isVideoMode()) com.bumptech.glide.Analytics.logHome("首页_前后置_前_录")
            com.bumptech.glide.Analytics.logHome("首页_前后置_前_用")
        } else {
            if (isVideoMode()) com.bumptech.glide.Analytics.logHome("首页_前后置_后_录")
            com.bumptech.glide.Analytics.logHome("首页_前后置_后_用")
        }

        // A null cameraView counts as 1, so only the lowest band is logged. Bands: above 5 is the
        // top, above 3 the middle and the rest the lowest; 4.0 logs the middle band and also the
        // used event, since it is above 1.
        val zoom =  cameraView?.curZoomProgress ?: 1f
        if (zoom > 1f) {
            com.bumptech.glide.Analytics.logHome("首页_缩放_用")
        }
        if (zoom > 5f) {
            com.bumptech.glide.Analytics.logHome("首页_缩放_大倍率")
        } else if (zoom > 3f) {
            com.bumptech.glide.Analytics.logHome("首页_缩放_中倍率")
        } else {
            com.bumptech.glide.Analytics.logHome("首页_缩放_小倍率")
        }

        // Only 4:5, 5:4, 16:9 and 9:16, after the landscape swap, log ratio events; any other pair
        // logs none.
        if (w == 4 && h == 5) {
            if (isVideoMode()) com.bumptech.glide.Analytics.logHome("首页_录_4：5")
            com.bumptech.glide.Analytics.logHome("首页_4：5")
        } else if (w == 5 && h == 4) {
            if (isVideoMode()) {
                com.bumptech.glide.Analytics.logHome("首页_录_5：4")
                if (isLand) {
                    com.bumptech.glide.Analytics.logHome("首页_录_5：4_横")
                } else {
                    com.bumptech.glide.Analytics.logHome("首页_录_5：4_竖")
                }
            }
            com.bumptech.glide.Analytics.logHome("首页_5：4")
            if (isLand) {
                com.bumptech.glide.Analytics.logHome("首页_5：4_横")
            } else {
                com.bumptech.glide.Analytics.logHome("首页_5：4_竖")
            }
        } else if (w == 16 && h == 9) {
            if (isVideoMode()) {
                com.bumptech.glide.Analytics.logHome("首页_录_16：9")
                if (isLand) {
                    com.bumptech.glide.Analytics.logHome("首页_录_16：9_横")
                } else {
                    com.bumptech.glide.Analytics.logHome("首页_录_16：9_竖")
                }
            }
            com.bumptech.glide.Analytics.logHome("首页_16：9")
            if (isLand) {
                com.bumptech.glide.Analytics.logHome("首页_16：9_横")
            } else {
                com.bumptech.glide.Analytics.logHome("首页_16：9_竖")
            }
        } else if (w == 9 && h == 16) {
            if (isVideoMode()) {
                com.bumptech.glide.Analytics.logHome("首页_录_9：16")
            }
            com.bumptech.glide.Analytics.logHome("首页_9：16")
        }

        // A frame whose id equals noneFrame's id is logged as having no frame; otherwise the frame
        // id is logged alone and together with the camera id.
        val camId = cameraVM.currentCamera.value.id
        val frameId = cameraVM.selectedFrame.value.id
        if (isVideoMode()) {
            if (frameId != CameraFrame.noneFrame.id) {
                com.bumptech.glide.Analytics.logFrame("首页_录_边框$frameId")
                com.bumptech.glide.Analytics.logFrame("首页_录_相机${camId}_边框${frameId}")
            } else {
                com.bumptech.glide.Analytics.logFrame("首页_录_相机${camId}_无边框")
            }
        } else {
            if (frameId != CameraFrame.noneFrame.id) {
                com.bumptech.glide.Analytics.logFrame("首页_用_边框${frameId}")
                com.bumptech.glide.Analytics.logFrame("首页_用_相机${camId}_边框${frameId}")
            } else {
                com.bumptech.glide.Analytics.logFrame("首页_用_相机${camId}_无边框")
            }
        }

        val effectId = cameraVM.selectedEffect.value.id
        com.bumptech.glide.Analytics.logEffect("首页_用_效果${effectId}")

        val usedAutoWb = cameraVM.autoWhiteBalance.value
        if (usedAutoWb) {
            com.bumptech.glide.Analytics.logHome("首页_开始_色温_auto")
        } else {
            com.bumptech.glide.Analytics.logHome("首页_开始_色温_非auto")
        }

        // The current camera's frame rate is applied to the capture before the countdown fades
        // start.
        val fps = cameraVM.currentCamera.value.frameRate
        cameraView?.setCaptureVideoFrameRate(fps)

        // In video mode a countdown fades the mode views in, with panel step 17 at the start.
        if (isVideoMode()) {
            if (recordStateVM.isCountDownEnabled()) {
                val lists: Array<ArrayList<*>> = arrayOf(getModeItems(), lazyLayoutCache.value)
                animateViewsIn(lists, CameraPanelRunnable(this, 17), null)
            }
        } else {
            // A photo countdown plays the capture-state PAG or sets the shoot icon, then fades the
            // mode views out with panel step 18 at the end.
            if (recordStateVM.isCountDownEnabled()) {
                if (com.bumptech.glide.Analytics.isHighPerformance() && SkinIconHelper.needsBtnShotPag(cameraVM.currentSkinId())) {
                    captureStatePag()?.play()
                } else {
                    SkinIconHelper.setShootPicIcon(binding.ivCaptureState, cameraVM.currentSkinId())
                }

                val lists: Array<ArrayList<*>> = arrayOf(getModeItems(), lazyLayoutCache.value)
                animateViewsOut(lists, null, CameraPanelRunnable(this, 18))
            }

            // 闪光灯开启且拍 live 时，向相机视图发送 1001
            if (recordStateVM.isStatusActive() && needsAudioPermission()) {
                cameraView?.applyFlashMode(1001)
            }
        }
    }

    override fun onVideoStart() {
        refreshCaptureControls()
    }

    /**
     * state is the countdown in seconds. All five options are cleared first so exactly one stays
     * selected for 0, 2, 3, 5 or 10, and none for any other value.
     */
    override fun onStateChanged(state: Int) {
        binding.delayOptionOff.isSelected = false
        binding.delayOption2s.isSelected = false
        binding.delayOption3s.isSelected = false
        binding.delayOption5s.isSelected = false
        binding.delayOption10s.isSelected = false

        val skinId = cameraVM.currentSkinId()
        val btnDelay = binding.btnDelay
        val config = SkinIconHelper.getSkinConfig(SkinConfigRepository.findSkin(skinId))
        val skinDir = ExportPathConfig.skinDir + config.skinId
        // A custom skin icon is used only when the skin is not the default and its map has an
        // entry for this state; for example state 3 with no entry for 3 falls back to
        // btn_tag_count_3s, and an unknown state shows btn_tag_count_off.
        if (config != SkinIconHelper.getDefaultConfig() && config.btnTagCountRes.containsKey(state)) {
            Glide.with(btnDelay)
                .load(
                    StringBuilder(skinDir).append('/')
                        .append(config.btnTagCountRes[state]).toString()
                )
                .into(btnDelay)
        } else {
            btnDelay.setImageResource(
                when (state) {
                    5 -> com.velnoza.oldreel.dv.cn.R.drawable.btn_tag_count_5s
                    10 -> com.velnoza.oldreel.dv.cn.R.drawable.btn_tag_count_10s
                    2 -> com.velnoza.oldreel.dv.cn.R.drawable.btn_tag_count_2s
                    3 -> com.velnoza.oldreel.dv.cn.R.drawable.btn_tag_count_3s
                    else -> com.velnoza.oldreel.dv.cn.R.drawable.btn_tag_count_off
                }
            )
        }
        // Selection follows the icon choice, so both show the same countdown.
        when (state) {
            0 -> binding.delayOptionOff.isSelected = true
            2 -> binding.delayOption2s.isSelected = true
            3 -> binding.delayOption3s.isSelected = true
            5 -> binding.delayOption5s.isSelected = true
            10 -> binding.delayOption10s.isSelected = true
        }
    }

    // The panel steps under the names the Java runnables (CameraPanelRunnable, CameraActionRunnable,
    // CommonFragmentAction) call them by.
    @JvmField
    val menuSideViews: Lazy<ArrayList<*>> = vipButtonsLazy

    @JvmField
    val menuBottomViews: Lazy<ArrayList<*>> = galleryPanelLazy

    @JvmField
    val delayViews: Lazy<ArrayList<*>> = delayItems

    /** The zoom the label shows, 1 to 10. */
    @JvmField
    var zoomRatio = 1f

    /**
     * Plain accessors for Java callers, returning the inherited view models, the rotation
     * controller and the RECORD view list.
     */
    fun cameraVM(): CameraVM = cameraVM

    fun getRecordVM(): RecordStateVM = recordStateVM

    fun getRotateHelper(): RotationController = uiRotateController

    fun getRecordViews(): ArrayList<*> = getRecordItems()

    /** Fades the views of [groups] in, as the panel switch into a new mode does. */
    fun animatePanels(groups: Array<ArrayList<*>>, startAction: Runnable?, endAction: Runnable?) =
        animateViewsIn(groups, startAction, endAction)

    /**
     * Same as animatePanels; both delegate to animateViewsIn.
     */
    fun startSwitchAnimation(groups: Array<ArrayList<*>>, startAction: Runnable?, endAction: Runnable?) =
        animateViewsIn(groups, startAction, endAction)

    /** Releases the PAG overlays of the shutter once their animation is over. */
    fun releaseOverlays() = releaseSecondaryPagViews()

    /** Zoom from slider progress 0..1 to 1..10 on the preview and the recording. */
    fun applyZoomProgress(progress: Float) = updateZoomText(progress * 9f + 1f)

    /**
     * Changes only the label; unlike updateZoomText it leaves the camera zoom and displayScale
     * untouched.
     */
    fun showZoomRatio(ratio: Float) {
        binding.tvZoom.text = String.format(Locale.US, "%.1fX", ratio)
    }

    /**
     * The mode switch shows only for cameras that support both photo and video.
     */
    fun updateModeViews(camera: AnalogCamera) {
        val hasDivider = camera.supportPhotoMode && camera.video
        // live 标签：两种模式都支持、未点击过、安装版本不低于 19 时显示
        val hasLiveState = hasDivider &&
            !AppDataPrefs.prefs.getBoolean("has_click_live_tag", false) &&
            AppDataPrefs.prefs.getInt("app_install_version", 0) >= 19 &&
            !com.bumptech.glide.MediaHelpers.isLivePhotoUnsupported()
        // INVISIBLE keeps each view's space in the layout, so neighbouring views do not shift when
        // the row hides.
        binding.ivSwitchMode.visibility = if (hasDivider) View.VISIBLE else View.INVISIBLE
        binding.tvSwitchMode.visibility = if (hasDivider) View.VISIBLE else View.INVISIBLE
        binding.ivLiveTag.visibility = if (hasLiveState) View.VISIBLE else View.INVISIBLE
    }
    //endregion

    //region camera, skin
    override fun onOrientationChanged(rotation: Int) {
        super.onOrientationChanged(rotation)
        if (!isCounting() && !cameraVM.isLoading.value && cameraVM.autoRotateRatio.value) {
            // Auto switch ratio when rotate
            val ratio = cameraVM.currentRatio()
            val ratioValue = ratio.w.toFloat() / ratio.h
            // Only ratios wider than tall are swapped: for 16:9 (16/9 ≈ 1.78 > 1) the code looks
            // for a 9:16 item; 1:1 and taller ratios stay as they are.
            if (ratioValue > 1) {
                // swap ratio
                val index = cameraVM.ratioItems.value.indexOfFirst {
                    it.w == ratio.h && it.h == ratio.w
                }.takeIf { it != -1 }
                if (index != null) {
                    cameraVM.saveLastRatio(index)
                    // let cameraVM to emit ratio change
                    cameraVM.emitRatioChange(null)
                }
            }
        }

        // The float cast matches the controller's signature; every registered rotation target
        // turns by this amount.
        uiRotateController.scheduleRotation(rotation.toFloat())
    }


    /**
     * The live photo mode icon is hidden when portrait state is 0, live photos are unsupported, or
     * the new camera lacks live mode. The record button's rotation target is then rebuilt and the
     * mode row refreshed for the new camera.
     */
    override fun setCamera(camera: AnalogCamera) {
        super.setCamera(camera)
        binding.ivModeLivePhoto.visibility =
            if (cameraVM.portraitState.value == 0 || com.bumptech.glide.MediaHelpers.isLivePhotoUnsupported() || !camera.supportLiveMode) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        setupRecordAnimator()
        updateModeViews(camera)
    }


    /**
     * Applies each entry of the current skin's switch list to the views found by name. Entries
     * whose view is not found are skipped, and an invalid colour string makes Color.parseColor
     * throw IllegalArgumentException.
     */
    fun applySkinConfig() {
        val skinId = cameraVM.currentSkinId()
        val skinConfig: SkinSwitchConfig =
            SkinIconHelper.getSkinConfig(SkinConfigRepository.findSkin(skinId))
        // The default skin keeps the XML layout unchanged, and no loading cover is shown for it.
        if (skinConfig == SkinIconHelper.getDefaultConfig()) return

        // Every image path in the entries is relative to this folder, for example baseDir + "/" +
        // path.
        val baseDir = ExportPathConfig.SKIN_FOLDER + skinConfig.skinId

        // Only while the nav controller's current destination is the splash fragment is the
        // loading group shown; a touch listener is set on the cover for that time.
        if (findNavController().currentDestination?.id == R.id.splashFragment) {
            binding.loadingGroup.visibility = View.VISIBLE
            binding.loadingCover.setOnTouchListener(ConsumeTouchListener(0))
            // After 2 s the group is set to GONE and the listener cleared, even if image loads are
            // still pending; decrementModeCount can hide it sooner, as INVISIBLE.
            loadJob = viewLifecycleOwner.lifecycleScope.launch {
                // hide the loading cover again after a while
                delay(2000)

                binding.loadingGroup.visibility = View.GONE
                binding.loadingCover.setOnTouchListener(null)
            }
        }

        // A negative radius leaves the finder frame's corners as they are; 0 or more is applied.
        if (skinConfig.finderFrameRadius >= 0F) {
            binding.finderFrame.setClipCorner(skinConfig.finderFrameRadius)
        }

        // return@forEach acts as continue: it skips only the current entry and moves to the next.
        skinConfig.skinSwitchList.forEach { switch ->
            when (switch) {
                is SkinSetShapeConfig -> {
                    // Builds a rounded rectangle background from the entry's radius, fill colour,
                    // stroke width and stroke colour, replacing the view's background.
                    val target = findViewByName(switch.viewId) ?: return@forEach
                    val gradientDrawable = GradientDrawable()
                    val roundSize = AppUtils.toRoundedInt(switch.radius)
                    gradientDrawable.cornerRadius = roundSize.toFloat()
                    gradientDrawable.setColor(Color.parseColor(switch.backgroundColor))
                    gradientDrawable.setStroke(
                        AppUtils.toRoundedInt(switch.borderWidth),
                        Color.parseColor(switch.borderColor),
                    )
                    target.background = gradientDrawable
                }

                is SkinSetImageConfig -> {
                    val target = findViewByName(switch.viewId) as? ImageView ?: return@forEach
                    // Counted before the load starts so the loading group stays up until this
                    // image reports back.
                    timerMode++
                    if (switch.isChange) {
                        // Ensure layoutParams are ConstraintLayout.LayoutParams
                        val layoutParams = ConstraintLayout.LayoutParams(
                            parseDimension(switch.layoutWidth),
                            parseDimension(switch.layoutHeight)
                        ).apply {
                            topToTop = resolveViewId(switch.topToTop)
                            bottomToBottom = resolveViewId(switch.bottomToBottom)
                            startToStart = resolveViewId(switch.startToStart)
                            endToEnd = resolveViewId(switch.endToEnd)
                            topToBottom = resolveViewId(switch.topToBottom)
                            bottomToTop = resolveViewId(switch.bottomToTop)
                            startToEnd = resolveViewId(switch.startToEnd)
                            endToStart = resolveViewId(switch.endToStart)

                            topMargin = AppUtils.toRoundedInt(switch.marginTop)
                            bottomMargin = AppUtils.toRoundedInt(switch.marginBottom)
                            leftMargin = AppUtils.toRoundedInt(switch.marginStart)
                            rightMargin = AppUtils.toRoundedInt(switch.marginEnd)

                            dimensionRatio = switch.ratio
                            matchConstraintPercentWidth = switch.widthPercent
                            matchConstraintPercentHeight = switch.heightPercent

                            verticalBias = switch.verticalBias
                            horizontalBias = switch.horizontalBias

                            // A non-zero uniform margin overrides the four side margins set above:
                            // marginTop 8 with margin 4 gives 4 on every side.
                            if (switch.margin != 0) {
                                val roundedInt = AppUtils.toRoundedInt(switch.margin)
                                setMargins(roundedInt, roundedInt, roundedInt, roundedInt)
                            }
                        }

                        // These are brand-new layout params, so any XML constraint or size not
                        // given in the entry is dropped from this view.
                        target.layoutParams = layoutParams
                        target.scaleX = switch.scaleX
                        target.scaleY = switch.scaleY
                        target.scaleType = parseScaleType(switch.scaleType)
                    }

                    // Short and tall screens use path; all other screens use shortPath when the
                    // entry has one, otherwise path.
                    val actualConfig = if (ScreenUtils.isShortScreen || ScreenUtils.isTallScreen) {
                        switch.path
                    } else {
                        switch.shortPath ?: switch.path
                    }

                    // Nine-patch images go through CommonLoadDrawable in a coroutine of the view
                    // lifecycle; others go through Glide.
                    if (switch.isNinePatch) {
                        val path = "$baseDir/$actualConfig"
                        viewLifecycleOwner.lifecycleScope.launch {
                            CommonLoadDrawable(this@CommonCameraFragment,
                                target,
                                path,
                            ).invoke(this)
                        }
                    } else {
                        val path = "$baseDir/$actualConfig"
                        val context = CamApp.appContext
                        // Glide bound to the application context ties the request to the app's
                        // lifecycle rather than this fragment's; the listener is created with code
                        // 1, where created views use 0.
                        Glide.with(context).load(path)
                            .listener(
                                CameraGlideListener(this@CommonCameraFragment, 1)
                            )
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false)
                            .into(target)
                    }
                }

                is SkinCreateImageViewConfig -> {
                    // The parent must be a ConstraintLayout, otherwise the entry is skipped.
                    val target = findViewByName(switch.parentView) as? ConstraintLayout ?: return@forEach
                    // May be null when the name is unknown; then the new view is simply appended.
                    val behindView = findViewByName(switch.behindView)

                    timerMode++
                    val createView = ImageView(requireContext()).apply {
                        // A generated id keeps the new view distinct from the layout's XML ids.
                        this.id = View.generateViewId()
                        // Ensure layoutParams are ConstraintLayout.LayoutParams
                        val layoutParams = ConstraintLayout.LayoutParams(
                            parseDimension(switch.layoutWidth),
                            parseDimension(switch.layoutHeight)
                        ).apply {
                            topToTop = resolveViewId(switch.topToTop)
                            bottomToBottom = resolveViewId(switch.bottomToBottom)
                            startToStart = resolveViewId(switch.startToStart)
                            endToEnd = resolveViewId(switch.endToEnd)
                            topToBottom = resolveViewId(switch.topToBottom)
                            bottomToTop = resolveViewId(switch.bottomToTop)
                            startToEnd = resolveViewId(switch.startToEnd)
                            endToStart = resolveViewId(switch.endToStart)

                            topMargin = AppUtils.toRoundedInt(switch.marginTop)
                            bottomMargin = AppUtils.toRoundedInt(switch.marginBottom)
                            leftMargin = AppUtils.toRoundedInt(switch.marginStart)
                            rightMargin = AppUtils.toRoundedInt(switch.marginEnd)

                            dimensionRatio = switch.ratio
                            matchConstraintPercentWidth = switch.widthPercent
                            matchConstraintPercentHeight = switch.heightPercent

                            verticalBias = switch.verticalBias
                            horizontalBias = switch.horizontalBias

                            if (switch.margin != 0) {
                                val roundedInt = AppUtils.toRoundedInt(switch.margin)
                                setMargins(roundedInt, roundedInt, roundedInt, roundedInt)
                            }
                        }

                        this.layoutParams = layoutParams
                        this.scaleX = switch.scaleX
                        this.scaleY = switch.scaleY
                        this.scaleType = parseScaleType(switch.scaleType)
                    }
                    // Inserting at behindView's index puts the new view before it in child order,
                    // so it is drawn beneath it. If behindView is not a child of target,
                    // indexOfChild gives -1 and addView appends at the end.
                    behindView?.let {
                        target.addView(createView, target.indexOfChild(behindView))
                    } ?: target.addView(createView)

                    if (switch.isNinePatch) {
                        val path = "$baseDir/${switch.path}"
                        viewLifecycleOwner.lifecycleScope.launch {
                            CommonLoadDrawable(this@CommonCameraFragment,
                                createView,
                                path,
                            ).invoke(this)
                        }
                    } else {
                        val path = "$baseDir/${switch.path}"
                        val context = CamApp.appContext
                        Glide.with(context).load(path)
                            .listener(
                                CameraGlideListener(this@CommonCameraFragment, 0)
                            )
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false)
                            .into(createView)
                    }
                }

                is SkinChangeLayoutConfig -> {
                    // Same layout rebuilding as the image entries, but only size, position and
                    // scale change; the content and scale type stay as they are.
                    val target = findViewByName(switch.viewId) ?: return@forEach
                    // Ensure layoutParams are ConstraintLayout.LayoutParams
                    val layoutParams = ConstraintLayout.LayoutParams(
                        parseDimension(switch.layoutWidth),
                        parseDimension(switch.layoutHeight)
                    ).apply {
                        topToTop = resolveViewId(switch.topToTop)
                        bottomToBottom = resolveViewId(switch.bottomToBottom)
                        startToStart = resolveViewId(switch.startToStart)
                        endToEnd = resolveViewId(switch.endToEnd)
                        topToBottom = resolveViewId(switch.topToBottom)
                        bottomToTop = resolveViewId(switch.bottomToTop)
                        startToEnd = resolveViewId(switch.startToEnd)
                        endToStart = resolveViewId(switch.endToStart)

                        topMargin = AppUtils.toRoundedInt(switch.marginTop)
                        bottomMargin = AppUtils.toRoundedInt(switch.marginBottom)
                        leftMargin = AppUtils.toRoundedInt(switch.marginStart)
                        rightMargin = AppUtils.toRoundedInt(switch.marginEnd)

                        dimensionRatio = switch.ratio
                        matchConstraintPercentWidth = switch.widthPercent
                        matchConstraintPercentHeight = switch.heightPercent

                        verticalBias = switch.verticalBias
                        horizontalBias = switch.horizontalBias

                        if (switch.margin != 0) {
                            val roundedInt = AppUtils.toRoundedInt(switch.margin)
                            setMargins(roundedInt, roundedInt, roundedInt, roundedInt)
                        }
                    }

                    // The previous layout params are replaced, as with the image entries.
                    target.layoutParams = layoutParams
                    target.scaleX = switch.scaleX
                    target.scaleY = switch.scaleY
                }

                is SkinSetSelectorConfig -> {
                    // Only ImageView targets are accepted; the selector is built in a coroutine of
                    // the view lifecycle.
                    val target = findViewByName(switch.viewId) as? ImageView ?: return@forEach
                    viewLifecycleOwner.lifecycleScope.launch {
                        LoadSelectorDrawable(target, baseDir, switch)
                    }
                }

                is SkinSetTextConfig -> {
                    val target = findViewByName(switch.viewId) ?: return@forEach
                    // Fractions of the text's size: vertical runs the gradient from (0, 0) to (0,
                    // h), horizontal from (0, 0) to (w, 0).
                    val colors = if (switch.isVertical) {
                        floatArrayOf(0f, 0f, 0f, 1f)
                    } else {
                        floatArrayOf(0f, 0f, 1f, 0f)
                    }
                    if (switch.isGradient && target is TextView) {
                        // the gradient needs the laid-out size of the text view
                        target.post {
                            applyTextGradient(colors, target, switch)
                        }
                    } else if (target is TextView) {
                        switch.textColor?.let {
                            target.setTextColor(Color.parseColor(it))
                        }
                        switch.textSize?.let {
                            // toInt drops the fraction, so 14.8 becomes 14; the textSize setter
                            // treats the value as sp.
                            target.textSize = it.toInt().toFloat()
                        }
                    }
                }

                is SkinCameraWheelConfig -> {
                    // Only the tick colours the entry sets are changed; a null colour keeps the
                    // wheel's current one.
                    val target = binding.cameraWheel
                    switch.longIntervalColor?.let {
                        target.majorTickColor = Color.parseColor(it)
                    }
                    switch.shortIntervalColor?.let {
                        target.minorTickColor = Color.parseColor(it)
                    }
                }

                is SkinTemperatureSeekBarConfig -> {
                    val target = binding.temperatureSeekbar
                    // From here to the end of this branch, binding means the seekbar's own binding
                    // and no longer the fragment's.
                    val binding = target.binding
                    switch.textBgColor?.let {
                        val backgroundView = binding.textBg
                        val background = GradientDrawable()
                        // The text background always gets a radius of toRoundedInt(15), whatever
                        // the entry says.
                        background.cornerRadius = AppUtils.toRoundedInt(15).toFloat()
                        background.setColor(Color.parseColor(switch.textBgColor))
                        backgroundView.background = background
                    }
                    // auto button
                    if (switch.autoBtnSelected != null && switch.autoBtn != null) {
                        // Drawable.createFromPath gives null when the file cannot be decoded,
                        // leaving that state without an image.
                        fun createResDrawable(
                            fileName: String?,
                        ): Drawable? {
                            val path = "$baseDir/$fileName"
                            return Drawable.createFromPath(path)
                        }
                        val view = binding.autoBtn
                        // StateListDrawable uses the first state that matches, so the selected
                        // state must come before the empty array, which matches every state.
                        view.setImageDrawable(StateListDrawable().apply {
                            addState(
                                intArrayOf(android.R.attr.state_selected),
                                createResDrawable(switch.autoBtnSelected)
                            )
                            addState(
                                intArrayOf(),
                                createResDrawable(switch.autoBtn)
                            )
                        })
                    }
                    // bar background
                    switch.barBg?.let {
                        val bar = binding.barBg
                        Glide.with(target.context)
                            .load("$baseDir/$it")
                            .into(bar)
                    }
                    // slider
                    switch.slider?.let {
                        val slider = binding.slider

                        Glide.with(target.context)
                            .load("$baseDir/$it")
                            .into(slider)
                    }
                    // back button
                    switch.backBtn?.let {
                        val icon = binding.backBtn
                        Glide.with(target.context)
                            .load("$baseDir/$it")
                            .into(icon)
                    }

                    run {
                        val target = binding.barBg
                        val layoutParams = target.layoutParams as ConstraintLayout.LayoutParams
                        switch.marginHorizontal?.let {
                            // toInt drops the fraction, and the value is used without unit
                            // conversion; the same margin goes on both sides.
                            val margin = it.toInt()
                            layoutParams.marginStart = margin
                            layoutParams.marginEnd = margin
                        }
                        target.layoutParams = layoutParams
                    }
                    target.invalidate()
                }

                else -> {}
            }
        }
    }

    //endregion

    //region panels, countdown and cover
    override fun setFrame(frame: CameraFrame) {
        // Warns when the new frame does not support the current ratio, shows the frame-on mark
        // unless the frame is noneFrame, and rebuilds the btnOpposite rotation target.
        super.setFrame(frame)
        checkFrameRatio()
        binding.ivFrameOn.visibility = if (frame == CameraFrame.noneFrame) View.INVISIBLE else View.VISIBLE
        setupOppositeAnimator()
    }

    override fun setEffect(effect: SpecialEffect) {
        super.setEffect(effect)
        binding.ivSpecialEffectOn.visibility =
            if (effect == SpecialEffect.noneSpecialEffect) View.INVISIBLE else View.VISIBLE
    }

    /**
     * With camera access the loading cover is hidden. Without it the cover stays visible, the
     * ratio cover is hidden and the switch, flash, picture and camera buttons are enabled.
     */
    override fun onPreviewReady() {
        if (permission.PermissionChecks.hasCameraAccess()) {
            binding.viewLoadingCover.visibility = View.INVISIBLE
        } else {
            binding.viewLoadingCover.visibility = View.VISIBLE
            binding.ivRatioCover.visibility = View.INVISIBLE
            binding.btnSwitchCamera.isEnabled = true
            binding.btnFlash.isEnabled = true
            picture.isEnabled = true
            btnCamera.isEnabled = true
        }
    }

    /**
     * Progress 0 maps to the 1.0X zoom.
     */
    override fun resetZoom() {
        onZoomScaleChanged(0f)
    }

    /**
     * After the base class cancels, a photo countdown restores the shutter: the countdown-back PAG
     * on high-performance devices whose skin needs it, otherwise the shoot icon. The mode views
     * then fade out with panel step 4 at the end.
     */
    override fun cancelCountDown() {
        super.cancelCountDown()
        // Video countdowns skip this block and only get the control refresh below.
        if (!isVideoMode() && getRecordStateVM().isCountDownEnabled()) {
            var handledPag = false
            if (com.bumptech.glide.Analytics.isHighPerformance()) {
                val btnType = getCameraVM().currentSkinId()
                if (SkinIconHelper.needsBtnShotPag(btnType)) {
                    getCountDownPag()?.play()
                    handledPag = true
                }
            }
            if (!handledPag) {
                SkinIconHelper.setShootPicIcon(binding.ivCaptureState, getCameraVM().currentSkinId())
            }
            animateViewsOut(arrayOf(getModeItems(), lazyLayoutCache.value), null, CameraPanelRunnable(this, 4))
        }
        // Runs for every cancel, video or photo.
        refreshCaptureControls()
        if (getCameraVM().currentCamera.value is SlideCamera) {
            binding.btnSlide.isEnabled = true
        }
    }

    /**
     * The shutter's single entry point. A running countdown is cancelled, a running recording is
     * stopped, and otherwise storage is checked before capturing.
     */
    override fun checkStorageAndCapture(runnable: Runnable?) {
        // Cancel events are logged first, then the toast, then the cancel itself if the countdown
        // is still running.
        if (isCounting()) {
            if (isVideoMode()) {
                com.bumptech.glide.Analytics.logHome("首页_倒计时_录_取消")
            }
            com.bumptech.glide.Analytics.logHome("首页_倒计时_用_取消")
            val intValue = (getRecordStateVM().delaySeconds.value as Number).toInt()
            when (intValue) {
                2 -> {
                    if (isVideoMode()) {
                        com.bumptech.glide.Analytics.logHome("首页_倒计时_2s_录_取消")
                    }
                    com.bumptech.glide.Analytics.logHome("首页_倒计时_2s_用_取消")
                }
                3 -> {
                    if (isVideoMode()) {
                        com.bumptech.glide.Analytics.logHome("首页_倒计时_3s_录_取消")
                    }
                    com.bumptech.glide.Analytics.logHome("首页_倒计时_3s_用_取消")
                }
                5 -> {
                    if (isVideoMode()) {
                        com.bumptech.glide.Analytics.logHome("首页_倒计时_5s_录_取消")
                    }
                    com.bumptech.glide.Analytics.logHome("首页_倒计时_5s_用_取消")
                }
                10 -> {
                    if (isVideoMode()) {
                        com.bumptech.glide.Analytics.logHome("首页_倒计时_10s_录_取消")
                    }
                    com.bumptech.glide.Analytics.logHome("首页_倒计时_10s_用_取消")
                }
            }
            showToast(this, getString(R.string.cancel_record))
            if (isCounting()) {
                cancelCountDown()
            }
        } else if (isRecording()) {
            // Stopping goes through this class's stopVideoRecording, so the controls are refreshed
            // too.
            com.bumptech.glide.Analytics.logHome("首页_停录")
            stopVideoRecording()
        } else {
            // Free external storage is computed as block size times available blocks.
            val freeBytes = try {
                val externalStorageDirectory = Environment.getExternalStorageDirectory()
                val fs = StatFs(externalStorageDirectory.path)
                fs.blockSizeLong * fs.availableBlocksLong
            } catch (e: Exception) {
                e.printStackTrace()
                // If storage cannot be read, the free space counts as unlimited and the capture
                // goes ahead.
                Long.MAX_VALUE
            }
            // More than 0.15 GB of free external storage is required to capture
            val enoughMemory = freeBytes * 1.0f / 1073741824 > 0.15f
            // 0.15 × 1073741824 ≈ 161 million bytes; with 100 MB free the ratio is about 0.093, so
            // the toast shows and nothing is captured.
            if (!enoughMemory) {
                showToast(this, CamApp.appHolder.getAppContext().getString(R.string.not_enough_memory))
            } else {
                // Wraps the caller's runnable with code 0; the branches below decide when it runs.
                val callback = CameraActionRunnable(this, runnable, 0)
                // Only a recording or a countdown closes the open delay or temperature panel; a
                // plain photo leaves it open.
                if (isVideoMode() || getRecordStateVM().isCountDownEnabled()) {
                    when (activeMode) {
                        CameraPanel2.DELAY -> getRecordStateVM().delayPanelVisible.value = false
                        CameraPanel2.TEMPERATURE -> getCameraVM().setColorTempOpen(false)
                        else -> { }
                    }
                }

                // These buttons stay disabled until refreshCaptureControls or onResumeCover enable
                // them again.
                binding.btnMenu.isEnabled = false
                binding.btnAlbum.isEnabled = false
                binding.btnSlide.isEnabled = false
                binding.btnRatio.isEnabled = false
                binding.btnTimer.isEnabled = false

                // Video: with a countdown the callback runs now, before the PAG and the fade.
                // Without one it is only handed, wrapped with code 1, to the end of the fade-out.
                if (isVideoMode()) {
                    if (getRecordStateVM().isCountDownEnabled()) {
                        callback.run()
                    }
                    // return@run leaves the block after the PAG starts, so the static record icon
                    // is set only when no PAG is used.
                    run {
                        if (com.bumptech.glide.Analytics.isHighPerformance()) {
                            val btnType = getCameraVM().currentSkinId()
                            if (SkinIconHelper.needsBtnShotPag(btnType)) {
                                val context = getContext()
                                if (context != null) {
                                    if (captureTask == null) {
                                        captureTask = PagHolderView(context)
                                        binding.flCaptureContainer.addView(
                                            captureTask,
                                            ViewGroup.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT
                                            )
                                        )
                                        captureTask!!.setCallback(ratioHelper)
                                        captureTask!!.load("assets://pag/picture_btn/btn.pag", 1)
                                    }
                                    captureTask?.play()
                                }
                                return@run
                            }
                        }
                        SkinIconHelper.setRecordIcon(binding.ivCaptureState, getCameraVM().currentSkinId())
                    }
                    // The mode views, VIP buttons and gallery panel fade out together, with panel
                    // step 13 at the start.
                    animateViewsOut(arrayOf(getModeItems(), vipButtonsLazy.value, galleryPanelLazy.value),
                        CameraPanelRunnable(this, 13), CameraActionRunnable(this, callback, 1))
                } else if (getRecordStateVM().isCountDownEnabled()) {
                    // Photo countdown: the callback runs first, then the countdown PAG or icon,
                    // then the fade with panel steps 14 and 15.
                    callback.run()
                    run {
                        if (com.bumptech.glide.Analytics.isHighPerformance()) {
                            val btnType = getCameraVM().currentSkinId()
                            if (SkinIconHelper.needsBtnShotPag(btnType)) {
                                val context = getContext()
                                if (context != null) {
                                    if (leftAnimTask == null) {
                                        leftAnimTask = PagHolderView(context)
                                        binding.flCaptureContainer.addView(
                                            leftAnimTask,
                                            ViewGroup.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT
                                            )
                                        )
                                        leftAnimTask!!.setCallback(timerTransitionListener)
                                        leftAnimTask!!.load("assets://pag/picture_btn/btn_count_down.pag", 1)
                                    }
                                    leftAnimTask?.play()
                                }
                                return@run
                            }
                        }
                        SkinIconHelper.setCountDownIcon(binding.ivCaptureState, getCameraVM().currentSkinId())
                    }
                    animateViewsOut(arrayOf(getModeItems(), vipButtonsLazy.value, galleryPanelLazy.value),
                        CameraPanelRunnable(this, 14), CameraPanelRunnable(this, 15))
                } else {
                    // A plain photo shows the shoot icon, disables the slide and mode switch
                    // buttons, and runs the callback at once without any fade.
                    SkinIconHelper.setShootPicIcon(binding.ivCaptureState, getCameraVM().currentSkinId())
                    binding.btnSlide.isEnabled = false
                    binding.btnModeSwitch.isEnabled = false
                    callback.run()
                }
            }
        }
    }

    /**
     * The cover fades in through the base class; high-performance devices also play the
     * camera-facing PAG, others show the static shot animation view.
     */
    override fun showCoverAnimation(safeRootView: ConstraintLayout, callback: CameraFragmentCallbackRunnable) {
        fadeInCover(safeRootView, callback)

        if (com.bumptech.glide.Analytics.isHighPerformance()) {
            ensurePagCameraFacing()?.play()
        } else {
            binding.ivShotAnim.visibility = View.VISIBLE
        }
    }

    /**
     * The callback is wrapped with code 3 before the fade-out; the camera-facing PAG is hidden
     * first, not released, so the next cover can play it again.
     */
    override fun hideCoverAnimation(safeRootView: ConstraintLayout, callback: CameraFragmentCallbackRunnable) {
        val callbackRun = CameraActionRunnable(this, callback, 3)

        if (com.bumptech.glide.Analytics.isHighPerformance()) {
            val shotPagView = ensurePagCameraFacing()
            if (shotPagView != null) shotPagView.visibility = View.INVISIBLE
        }
        fadeOutCover(safeRootView, callbackRun)
    }

    /**
     * Returns null without a context; otherwise it builds the countdown-back PAG once in
     * pagContainer with pagCallback and reuses it afterwards.
     */
    fun getCountDownPag(): PagHolderView? {
        val ctx = context ?: return null

        var countDownPagV = countDownPag
        if (countDownPagV == null) {
            countDownPagV = PagHolderView(ctx)

            val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            binding.pagContainer.addView(countDownPagV, lp)

            countDownPagV.setCallback(pagCallback)
            countDownPagV.load("assets://" + "pag/picture_btn/btn_count_down_back.pag", 1)
            countDownPag = countDownPagV
        }

        return countDownPagV
    }

    /**
     * The super call comes first; binding is never cleared, so the container calls below still
     * reach the views.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling delivers end callbacks to the animators' listeners before the PAG views they
        // may touch are released.
        blinkAnimator?.cancel()
        blinkAnimator = null
        fallbackAnimator?.cancel()
        fallbackAnimator = null
        pagPrimary?.release()
        pagPrimary = null
        binding.overlayContainer.removeAllViews()
        releasePagViews()
        clearPagViews()
        // pagPrimary is already null at this point, so only pagSecondary is released here.
        releaseSecondaryPagViews()
        coroutineJob?.cancel()
        coroutineJob = null
    }

    /**
     * Adds permission requests on top of the base class's: the picture button needs camera, audio
     * and storage, the record flash view needs camera, and the album needs storage and carries
     * onPictureClick as its action.
     */
    override fun initCameraItems() {
        super.initCameraItems()

        addBeans(arrayOf(
            PermissionRequest(R.id.ivRecordFlash, PermissionType.CAMERA, null, null, 0),
            PermissionRequest(R.id.btn_picture, PermissionType.CAMERA, null, null, 0),
            PermissionRequest(R.id.btn_picture, PermissionType.RECORD_AUDIO, null, null, 0),
            PermissionRequest(R.id.btnAlbum, PermissionType.READ_AND_WRITE_STORAGE, {
                onPictureClick()
            }, null, 0),
            PermissionRequest(R.id.btn_picture, PermissionType.READ_AND_WRITE_STORAGE, null, null, 0)
        ))
    }

    /**
     * Example: output 1920 × 1080 with ratio 3:4 gives size 1080, x = 1080 and y = 1080 / 0.75 =
     * 1440. With maxSize 1200 the factor is 1.2 and the result is 900 × 1200; with maxSize 2000
     * the factor 0.72 is raised to 1 and the result stays 1080 × 1440.
     */
    override fun getPreviewSize(): Size? {
        val item = cameraView?.currentOutputSize
        // No output yet, or a zero side, gives null.
        val blockSize = if (item == null || item.width == 0 || item.height == 0) {
            null
        } else {
            val size = min(item.width, item.height)
            val cw = cameraVM.currentRatio()
            val ratioX = cw.w.toFloat()
            val ratioY = cw.h.toFloat()

            val ratio = ratioX / ratioY
            val x = size.toFloat()
            val y = size / ratio

            val max = max(x, y)
            // The cast assumes the current camera is an AnalogCamera.
            val maxSize = (cameraVM.currentCamera.value as AnalogCamera).maxSize

            // Scale the output down so its longer side stays within the camera's max size
            var blockFactor = max / maxSize
            if (blockFactor < 1) {
                blockFactor = 1f
            }
            // The float results are truncated, so a side can end up one pixel below the exact
            // quotient.
            val width = (x / blockFactor).toInt()
            val height = (y / blockFactor).toInt()

            Size(width, height)
        }
        return blockSize
    }

    /**
     * After the base class stops recording, the controls are refreshed so the idle shutter and
     * home controls come back.
     */
    override fun stopVideoRecording() {
        super.stopVideoRecording()
        refreshCaptureControls()
    }

    /**
     * The default frame config never warns.
     */
    fun checkFrameRatio() {
        val config = FrameRenderConfigLoader.getConfig(cameraVM.selectedFrame.value)
        // isAdded is checked because getString needs an attached context and throws
        // IllegalStateException on a detached fragment.
        if (config != FrameRenderConfigLoader.getDefaultConfig() && !config.frameIsSupportRatio(cameraVM.currentRatio(), cameraVM.isLandscape.value) && isAdded) {
            showToast(this, getString(R.string.frame_only_support_vertical_ratio))
        }
    }

    /**
     * The when is the returned value, so it must cover every CameraPanel2 value; a new panel value
     * will not compile until a branch is added here.
     */
    fun getModeItems(): ArrayList<*> {
        return when (activeMode) {
            CameraPanel2.DELAY -> {
                return delayItems.value
            }
            CameraPanel2.TEMPERATURE -> {
                return lazyState.value
            }
            CameraPanel2.MENU -> {
                return getMenuItems()
            }
            CameraPanel2.RECORD -> {
                return getRecordItems()
            }
        }
    }

    fun getMenuItems(): ArrayList<*> {
        return lazyViewModel.value
    }

    fun getRecordItems(): ArrayList<*> = wheelConfig

    /** The capture-state PAG played on the shutter; built once and reused. */
    fun captureStatePag(): PagHolderView? {
        val ctx = context ?: return null
        // Same asset and callback as the video branch of checkStorageAndCapture, so both paths
        // share one captureTask.
        return captureTask ?: PagHolderView(ctx).also {
            binding.flCaptureContainer.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            it.setCallback(ratioHelper)
            it.load("assets://pag/picture_btn/btn.pag", 1)
            captureTask = it
        }
    }

    /** Sets a vertical or horizontal two-colour gradient on the text, over its laid-out size. */
    private fun applyTextGradient(colors: FloatArray, target: TextView, switch: SkinSetTextConfig) {
        val w = target.width.toFloat()
        val h = target.height.toFloat()
        // On a 200 × 40 view the horizontal fractions give a gradient from (0, 0) to (200, 0);
        // CLAMP holds the end colours beyond those points, and the shader stays on the paint until
        // it is replaced.
        target.paint.shader = android.graphics.LinearGradient(
            colors[0] * w, colors[1] * h, colors[2] * w, colors[3] * h,
            Color.parseColor(switch.firstColor), Color.parseColor(switch.secondColor),
            android.graphics.Shader.TileMode.CLAMP
        )
        target.invalidate()
    }
    //endregion
}
