/*
 * Builds the screen for the common camera mode on top of ImageVideoCameraFragment. getRoot
 * inflates the view binding, and every overridden view property reads from that binding, so
 * getRoot must run before the base class touches any of them. onCameraFragmentViewCreated then
 * runs initLayout and applies the ratio index from CameraHelper. initLayout adjusts
 * ConstraintLayout margins, guidelines and dimension ratios, but only on screens that are not
 * tall, using separate value sets for short and other screens. It then configures the scrolling
 * views, click handlers and the portrait guide check.
 */
package com.prilaren.camcorder.camerakit.frag

import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.databinding.FragmentCommonCameraBinding
import com.prilaren.utils.ScreenUtils
import common.Common
import kotlin.math.roundToInt

@StabilityInferred(parameters = 0)
class CommonCameraFragment : ImageVideoCameraFragment() {

    /**
     * Reads the companion constant, so every instance reports CameraConstants.MODE_COMMON.
     */
    override val modeFlag: Int
        get() = MODE_FLAG

    override var uXUpdated: Boolean = false

    /**
     * These getters look the view up in binding on each call, so reading any of them before
     * getRoot has assigned binding throws UninitializedPropertyAccessException.
     */
    override val newUx_ReminderContainer: LinearLayout
        get() = binding.x

    override val newUx_Reminder_Important: LinearLayout
        get() = binding.v

    override val newUx_Reminder_Normal: TextView
        get() = binding.B

    override val newUx_topCloseIcon: ImageView
        get() = binding.z

    override val btnFlashlightIconRes: Int = R.drawable.svg_camera_flashlight

    override var enableDual: Boolean = true

    override val touchView: SurfaceView
        get() = binding.u

    override val touchTipLayout: FrameLayout
        get() = binding.G

    override val touchTipView: ImageView
        get() = binding.F

    override val zoomBtn: TextView
        get() = binding.U

    override val lensContainer: LinearLayout
        get() = binding.E

    override val lensBtn: ImageView
        get() = binding.C

    private val delayItems by lazy {
        DelayIconsProvider(this)
    }
    companion object {
        const val MODE_FLAG = CameraConstants.MODE_COMMON
    }

    /**
     * Assigned only in getRoot; every view access in this class goes through it.
     */
    lateinit var binding: FragmentCommonCameraBinding

    /**
     * Starts at 1.0f until initLayout copies CameraFragment.displayScale into it.
     */
    var previewScale: Float = 1.0f

    override fun getRoot(): View {
        // Each call inflates a new binding and replaces the previous reference, so views from an
        // earlier inflation are no longer reached through binding.
        binding = FragmentCommonCameraBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCameraFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        initLayout()
        // Only the first element of the returned pair is used, as the ratio index for q0.
        val ratioPair = CameraHelper.pollCommonRatio()
        binding.q0.ratioIndex = ratioPair.first
    }

    override fun initLayout() {
        // Tall screens keep the values from the XML layout. Otherwise the existing LayoutParams
        // objects are changed in place, without setLayoutParams, so the new values only show once
        // the views are next laid out.
        if (!ScreenUtils.isTallScreen()) {
            // Design values are multiplied by this ratio and rounded. For example, with ratio 1.2,
            // (17f * ratio).roundToInt() gives 20.4 → 20 and (-7f * ratio) gives -8.4 → -8.
            // Negative results pull a view past its constraint.
            val ratio = ScreenUtils.getWidthRatio()
            if (ScreenUtils.isShortScreen()) {
                // 下边栏
                val lpBottomPanel = binding.R.layoutParams as LayoutParams
                // GlDrawSteps.scaledSize is called with two argument orders here, (Int, ratio) and
                // (ratio, Float); keep the order that matches the overload you mean.
                lpBottomPanel.bottomMargin = GlDrawSteps.scaledSize(10, ratio)
                binding.n.setGuidelinePercent(0.3828125f)
                val lpFlashlightLayout = binding.h.layoutParams as LayoutParams
                lpFlashlightLayout.topMargin = (-7f * ratio).roundToInt()
                val lpBackBtn = binding.k.layoutParams as LayoutParams
                lpBackBtn.topMargin = GlDrawSteps.scaledSize(ratio, 10f)
                val lpReminder = binding.f.layoutParams as LayoutParams
                lpReminder.topMargin = (17f * ratio).roundToInt()
                val lpLiveScanLayout = binding.Z.layoutParams as LayoutParams
                lpLiveScanLayout.topMargin = GlDrawSteps.scaledSize(ratio, 18f)

                // 拍摄按钮
                binding.D.setGuidelinePercent(0.835f)
                val lpQWrap = binding.q.layoutParams as LayoutParams
                // Multiplying by 0f always gives 0, whatever the ratio.
                lpQWrap.topMargin = (0f * ratio).roundToInt()

                val lpShootBtnLayout = binding.i.layoutParams as LayoutParams
                lpShootBtnLayout.topMargin = GlDrawSteps.scaledSize(ratio, -17f)

                val lpFlashBtn = binding.P.layoutParams as LayoutParams
                lpFlashBtn.topMargin = (-7f * ratio).roundToInt()
                val lpAutoFlashHint = binding.L.layoutParams as LayoutParams
                lpAutoFlashHint.topMargin = (5f * ratio).roundToInt()

                val lpLightReminder = binding.I.layoutParams as LayoutParams
                lpLightReminder.topMargin = (17f * ratio).roundToInt()
                val lpServerReminder = binding.J.layoutParams as LayoutParams
                lpServerReminder.topMargin = (17f * ratio).roundToInt()
                val lpRestrictTip = binding.K.layoutParams as LayoutParams
                lpRestrictTip.topMargin = (5f * ratio).roundToInt()
                val lpCameraSettingBtn = binding.H.layoutParams as LayoutParams
                lpCameraSettingBtn.topMargin = (-7f * ratio).roundToInt()

                val lpGallery = binding.t.layoutParams as LayoutParams
                lpGallery.bottomMargin = (0f * ratio).roundToInt()
                val lpUnlimit = binding.X.layoutParams as LayoutParams
                lpUnlimit.bottomMargin = GlDrawSteps.scaledSize(ratio, -6f)
                val lpLivePhoto = binding.s0.layoutParams as LayoutParams
                lpLivePhoto.bottomMargin = GlDrawSteps.scaledSize(ratio, 8f)

                val lpStabilizing = binding.p0.layoutParams as LayoutParams
                lpStabilizing.topMargin = GlDrawSteps.scaledSize(ratio, -5f)

                // The top margin is rounded first and then copied to left and right, so all three
                // sides match. With ratio 1.5: 7 × 1.5 = 10.5 rounds to 11, and the bottom margin
                // is 42 × 1.5 = 63.
                binding.w.layoutParams.apply {
                    this as LayoutParams
                    topMargin = (7*ratio).roundToInt()
                    leftMargin = topMargin
                    rightMargin = topMargin
                    bottomMargin = (42 * ratio).roundToInt()
                }
                binding.Y.layoutParams.apply {
                    this as LayoutParams
                    topMargin = (7*ratio).roundToInt()
                    leftMargin = topMargin
                    rightMargin = topMargin
                    bottomMargin = (42 * ratio).roundToInt()
                }

                val lpQualitySelector = binding.q0.layoutParams as LayoutParams
                // The width:height ratio string for q0 is 287:90 on short screens and 287:95 in
                // the other branch.
                lpQualitySelector.dimensionRatio = "287:90"
            } else {
                // 下边栏
                val lpBottomPanel = binding.R.layoutParams as LayoutParams
                lpBottomPanel.bottomMargin = GlDrawSteps.scaledSize(3, ratio)
                binding.n.setGuidelinePercent(0.38315216f)
                val lpFlashlightLayout = binding.h.layoutParams as LayoutParams
                lpFlashlightLayout.topMargin = GlDrawSteps.scaledSize(ratio, -17.3f)
                val lpBackBtn = binding.k.layoutParams as LayoutParams
                // Set to a flat 0 rather than a scaled value, so it does not depend on ratio.
                lpBackBtn.topMargin = 0
                val lpReminder = binding.f.layoutParams as LayoutParams
                lpReminder.topMargin = GlDrawSteps.scaledSize(ratio, 6.7f)
                val lpLiveScanLayout = binding.Z.layoutParams as LayoutParams
                lpLiveScanLayout.topMargin = GlDrawSteps.scaledSize(ratio, 9.7f)

                // 拍摄按钮
                binding.D.setGuidelinePercent(0.848f)
                // Replaces j's params entirely instead of adjusting them, so any margins or
                // constraints from the XML are lost. Zero width and height mean match-constraint.
                // The view is centred on the gl_shoot_y guideline and across the parent, kept
                // square, and its height is 0.11494565 of the parent's.
                val lpShootBtn = LayoutParams(0, 0)
                lpShootBtn.topToTop = R.id.gl_shoot_y
                lpShootBtn.bottomToBottom = R.id.gl_shoot_y
                lpShootBtn.startToStart = LayoutParams.PARENT_ID
                lpShootBtn.endToEnd = LayoutParams.PARENT_ID
                lpShootBtn.dimensionRatio = "1:1"
                lpShootBtn.matchConstraintPercentHeight = 0.11494565f
                binding.j.layoutParams = lpShootBtn
                val lpQWrap = binding.q.layoutParams as LayoutParams
                lpQWrap.topMargin = (-2f * ratio).roundToInt()
                val lpShootBtnLayout = binding.i.layoutParams as LayoutParams
                lpShootBtnLayout.topMargin = GlDrawSteps.scaledSize(ratio, -17f)

                val lpFlashBtn = binding.P.layoutParams as LayoutParams
                lpFlashBtn.topMargin = (-7f * ratio).roundToInt()
                val lpAutoFlashHint = binding.L.layoutParams as LayoutParams
                lpAutoFlashHint.topMargin = (5f * ratio).roundToInt()

                val lpLightReminder = binding.I.layoutParams as LayoutParams
                lpLightReminder.topMargin = (17f * ratio).roundToInt()
                val lpServerReminder = binding.J.layoutParams as LayoutParams
                lpServerReminder.topMargin = (17f * ratio).roundToInt()
                val lpRestrictTip = binding.K.layoutParams as LayoutParams
                lpRestrictTip.topMargin = (5f * ratio).roundToInt()
                val lpCameraSettingBtn = binding.H.layoutParams as LayoutParams
                lpCameraSettingBtn.topMargin = (-7f * ratio).roundToInt()

                val lpGallery = binding.t.layoutParams as LayoutParams
                lpGallery.bottomMargin = GlDrawSteps.scaledSize(ratio, -24f)
                val lpUnlimit = binding.X.layoutParams as LayoutParams
                lpUnlimit.bottomMargin = GlDrawSteps.scaledSize(ratio, -6f)
                val lpLivePhoto = binding.s0.layoutParams as LayoutParams
                lpLivePhoto.bottomMargin = GlDrawSteps.scaledSize(ratio, 4f)

                val lpStabilizing = binding.p0.layoutParams as LayoutParams
                lpStabilizing.topMargin = (-2f * ratio).roundToInt()

                binding.w.layoutParams.apply {
                    this as LayoutParams
                    topMargin = (7*ratio).roundToInt()
                    leftMargin = topMargin
                    rightMargin = topMargin
                    bottomMargin = (42 * ratio).roundToInt()
                }
                binding.Y.layoutParams.apply {
                    this as LayoutParams
                    topMargin = (7*ratio).roundToInt()
                    leftMargin = topMargin
                    rightMargin = topMargin
                    bottomMargin = (42 * ratio).roundToInt()
                }
                binding.u0.layoutParams.apply {
                    this as LayoutParams
                    // Very small values round to 0 or -1. With ratio 1.0, -0.5 rounds to 0,
                    // because roundToInt rounds ties toward positive infinity. With ratio 1.2,
                    // -0.6 rounds to -1.
                    bottomMargin = (-0.5*ratio).roundToInt()
                }
                binding.u0.layoutParams.apply {
                    this as LayoutParams
                    bottomMargin = (-0.5*ratio).roundToInt()
                }

                val lpQualitySelector = binding.q0.layoutParams as LayoutParams
                lpQualitySelector.dimensionRatio = "287:95"
            }
        }

        // This runs on every screen height. toInt truncates the value: a 1080-pixel-wide screen
        // gives 780.5 → 780.
        val stabilizingViewWidth = (ScreenUtils.getScreenWidth() * 0.7227f).toInt()

        binding.v0.setCount(45)
        binding.v0.viewWidth = stabilizingViewWidth
        binding.p0.setCount(45)
        // p0 copies v0's contentWidth after v0 has been given the same count and width, so the two
        // views share dimensions. Setting up v0 after this line would leave p0 with the older
        // value.
        binding.p0.contentWidth = binding.v0.contentWidth
        binding.p0.viewWidth = stabilizingViewWidth
        binding.p0.setProgress(0f)
        binding.p0.setOnScrollListener(CameraFragmentHolder(this))
        // This is a one-time copy of the static value; later changes to
        // CameraFragment.displayScale are not picked up here.
        previewScale = CameraFragment.displayScale
        // post queues the runnable on the UI thread to run after the current work, which includes
        // the layout changes above.
        binding.p0.post(CameraPanelRunnable(this, 7))
        // Every view shares the CameraFragmentClickListener type and is told apart only by the
        // integer it is given (0 to 8). Reusing a number sends two views into the same branch.
        binding.g.setOnClickListener(CameraFragmentClickListener(this, 1))
        binding.P.setOnClickListener(CameraFragmentClickListener(this, 2))
        binding.L.setOnClickListener(CameraFragmentClickListener(this, 3))
        binding.I.setOnClickListener(CameraFragmentClickListener(this, 4))
        binding.J.setOnClickListener(CameraFragmentClickListener(this, 5))
        binding.K.setOnClickListener(CameraFragmentClickListener(this, 6))
        binding.H.setOnClickListener(CameraFragmentClickListener(this, 7))
        binding.Z.setOnClickListener(CameraFragmentClickListener(this, 8))
        binding.k.setOnClickListener(CameraFragmentClickListener(this, 0))

        // This fires once the scroll and click handlers above are in place.
        getCameraVM().emitRatioChange()

        // The hex literals exceed Int.MAX_VALUE, so Kotlin types them as Long. toInt keeps the bit
        // pattern, giving the negative ARGB ints the view expects.
        val colors = intArrayOf(0xFFBCD5ED.toInt(), 0xFFFFFFFF.toInt())
        binding.k0.setColorInfo(colors)
        binding.r0.maxTextSize = 12

        // The guide is considered only when camera access is granted and launchTime is above 1. It
        // is posted only if "has_show_portrait_guide" is still false (it defaults to false when
        // missing), Common.viewDeviceRatioSame holds and hasReset returns false. This method never
        // writes the flag, so it repeats until other code sets it.
        if (permission.PermissionChecks.hasCameraAccess() && AppDataPrefs.launchTime > 1) {
            val portraitPreviewGuideShowed = AppDataPrefs.getBoolean("has_show_portrait_guide", false)
            if (!portraitPreviewGuideShowed && Common.viewDeviceRatioSame && !hasReset()) {
                binding.r.post(CameraPanelRunnable(this, 3))
            }
        }

        // Skin settings are applied before the remaining click handlers are attached.
        applySkinConfig()
        AppHelpers.setThrottledClickListener(binding.e, AlbumClickHandler(this))
        AppHelpers.setThrottledClickListener(binding.c0, LiveTagClickHandler(this))
        AppHelpers.setThrottledClickListener(binding.S, ModeToggleClickHandler(this))
        AppHelpers.setThrottledClickListener(binding.r, PortraitClickHandler(this))
        AppHelpers.setThrottledClickListener(binding.s, ProUpgradeClickHandler(this))
    }

}
