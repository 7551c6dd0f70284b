package com.prilaren.camcorder.camerakit.frag

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.FragmentCommonCameraBinding
import com.prilaren.camcorder.model.camera.SlideCamera
import com.prilaren.camcorder.skin.SkinIconHelper
import java.util.Locale
import pag.PagHolderView

@StabilityInferred(parameters = 0)
class CommonCameraFragment : ImageVideoCameraFragment() {

    var captureTask: PagHolderView? = null
    var pagFlipSecondary: PagHolderView? = null
    var pagOverlay: PagHolderView? = null
    var animator: ValueAnimator? = null
    var pagEffect: PagHolderView? = null
    var isAnimating = false

    lateinit var binding: FragmentCommonCameraBinding

    var animatorFrontView: CameraButtonBinder? = null
    var animatorFocusView: CameraButtonBinder? = null
    var animatorMarkerView: CameraButtonBinder? = null
    var animatorSwitchView: CameraOverlayUpdater? = null
    var animatorSideView: CameraButtonBinder? = null
    var animatorRecordView: CameraOverlayUpdater? = null
    var animatorSmallView: CameraOverlayUpdater? = null
    var animatorOppositeView: CameraButtonBinder? = null

    var previewScale = 1.0f

    val captureViews: ArrayList<View> by lazy(CaptureViewsInitializer(this))

    private val toolViews: ArrayList<View> by lazy {
        arrayListOf<View>(binding.btnMore)
    }

    val flipPagCallback = PagPlayCallback(this)
    val captureTaskCallback = PagPlayCallback(this)
    val primaryPagCallback = PagPlayCallback(this)
    val secondaryPagCallback = PagPlayCallback(this)

    private val panelViews: ArrayList<View> by lazy {
        arrayListOf<View>(binding.btnCameraMode, binding.btnStyle)
    }

    var curPanel: CameraPanel? = null

    /**
     * Sets zoom on both renderer and video capture so preview and recording match; with no
     * cameraView only the stored scale and the label change.
     */
    fun updateZoomText(zoom: Float) {
        cameraView?.let {
            it.renderer?.zoom = zoom
            it.videoCapture?.zoom = zoom
        }
        // Kept outside this instance so onFirstFrame can restore the same zoom on the next first
        // frame.
        CameraFragment.displayScale = zoom
        // Locale.US keeps a dot as the decimal separator on every device locale, so 2.5 shows as
        // "2.5X".
        binding.tvZoom.text = String.format(Locale.US, "%.1fX", zoom)
        binding.zoomRulerView.invalidate()
    }

    fun refreshCaptureControls() {
        binding.btnSwitch.isEnabled = true
        binding.btnRecord.isEnabled = true
        // Mode switching stays off for a SlideCamera in photo mode; the video branch below
        // re-enables it whenever not recording.
        binding.btnCameraMode.isEnabled = cameraVM.curCamera.value !is SlideCamera
        binding.btnFlip.isEnabled = true
        binding.btnMore.isEnabled = true
        if (isPhotoCapture()) {
            if (com.bumptech.glide.d.d0() && SkinIconHelper.hasCapturePag(cameraVM.skinName)) {
                val context = context
                // The PAG view is created once and reused for later captures
                val pagView = if (context == null) {
                    null
                } else {
                    pagFlipSecondary ?: PagHolderView(context).also {
                        // -1 by -1 is MATCH_PARENT for both sides, so the animation fills
                        // pagContainer.
                        binding.pagContainer.addView(it, ViewGroup.LayoutParams(-1, -1))
                        it.setCallback(flipPagCallback)
                        it.load("assets://" + "pag/picture_btn/btn_opposite.pag", 1)
                        pagFlipSecondary = it
                    }
                }
                pagView?.play()
            } else {
                SkinIconHelper.setCapturingIcon(binding.ivCaptureState, cameraVM.skinName)
            }
            // An open temperature panel is hidden before the capture animation starts.
            if (curPanel == CameraPanel.TEMPERATURE) {
                cameraVM.setTemperatureVisible(false)
            }
            startListsAnimation(arrayOf(panelViews, captureViews, toolViews), null, CommonCameraTask(this, 9))
        } else {
            // Idle icon and re-enabled mode/style buttons apply only once recording is not
            // running, overriding the SlideCamera check above.
            if (!recordState.isRecording()) {
                SkinIconHelper.setIdleIcon(binding.ivCaptureState, cameraVM.skinName)
                binding.btnCameraMode.isEnabled = true
                binding.btnStyle.isEnabled = true
            }
            // Posted only when recording has fully stopped and the camera is ready.
            if (recordState.isStopped() && isCameraReady()) {
                cameraView?.postAction(1002)
            }
        }
    }

    fun setupFlipAnimator() {
        // Pivot at the centre so rotation spins the button in place; width and height are read
        // now, so before layout they are 0 and the pivot sits at the top-left corner.
        binding.btnFlip.pivotX = binding.btnFlip.width * 0.5f
        binding.btnFlip.pivotY = binding.btnFlip.height * 0.5f
        animatorOppositeView = CameraButtonBinder(binding.btnFlip, RotatedCoverPositionCalculator).also {
            uiRotateController.addTargets(it)
        }
    }

    fun setupMarkerAnimator() {
        binding.btnMarker.pivotX = binding.btnMarker.width * 0.5f
        binding.btnMarker.pivotY = binding.btnMarker.height * 0.5f

        animatorMarkerView = CameraButtonBinder(binding.btnMarker, RotatedViewOffsetCalculator).also {
            uiRotateController.addTargets(it)
        }
    }

    fun setupSwitchAnimator() {
        binding.btnSwitch.pivotX = binding.btnSwitch.width * 0.5f
        binding.btnSwitch.pivotY = binding.btnSwitch.height * 0.5f

        animatorSwitchView = CameraOverlayUpdater(this, binding.btnSwitch, ViewRotationOffset).also {
            uiRotateController.addTargets(it)
        }
    }

    override fun onFirstFrame() {
        cameraMainLayout.findViewById<View>(R.id.count_down_timer_view)?.let { timerView ->
            timerView.post(androidx.constraintlayout.motion.widget.a_2(22, this, timerView))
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

    var pagPrimary: PagHolderView? = null
    var pagSecondary: PagHolderView? = null

    override fun onResumeCover() {
        super.onResumeCover()
        // The ratio cover is hidden and the controls it blocked are enabled again once the cover
        // resumes.
        binding.ivRatioCover.visibility = View.INVISIBLE

        binding.btnAspectRatio.isEnabled = true
        binding.btnFrame.isEnabled = true
        btnPicture.isEnabled = true
        btnCamera.isEnabled = true
    }

    fun setupSmallAnimator() {
        binding.btnSmall.pivotX = binding.btnSmall.width * 0.5f
        binding.btnSmall.pivotY = binding.btnSmall.height * 0.5f

        animatorSmallView = CameraOverlayUpdater(this, binding.btnSmall, RotationOffsetBack).also {
            uiRotateController.addTargets(it)
        }
    }

    override fun onRecordingChanged(recording: Boolean) {
        binding.ivRecordingIndicator.isSelected = recording
    }

    fun setupRecordAnimator() {
        binding.btnRecord.pivotX = binding.btnRecord.width * 0.5f
        binding.btnRecord.pivotY = binding.btnRecord.height * 0.5f

        animatorRecordView = CameraOverlayUpdater(this, binding.btnRecord, LiveModeOffsetCalculator(this)).also {
            uiRotateController.addTargets(it)
        }
    }

    fun setupFocusAnimator() {
        binding.btnFocus.pivotX = binding.btnFocus.width * 0.5f
        binding.btnFocus.pivotY = binding.btnFocus.height * 0.5f

        animatorFocusView = CameraButtonBinder(binding.btnFocus, EqualOffsetCalculator).also {
            uiRotateController.addTargets(it)
        }
    }

    override fun onZoomProgress(zoomProgress: Float) {
        binding.zoomSlider.progress = zoomProgress
        setCurZoom(zoomProgress)

        // Maps slider progress 0..1 to zoom 1x..10x, the inverse of onFirstFrame; for example 0.5
        // gives 1 + 9 × 0.5 = 5.5x.
        previewScale = 1 + 9 * zoomProgress
        updateZoomText(previewScale)
    }

    fun setupOppositeAnimator() {
        binding.btnOpposite.pivotX = binding.btnOpposite.width * 0.5f
        binding.btnOpposite.pivotY = binding.btnOpposite.height * 0.5f
        animatorSideView = CameraButtonBinder(binding.btnOpposite, ViewOffsetCalculator(this)).also {
            uiRotateController.addTargets(it)
        }
    }

    override fun onCameraDestroy() {
        if (isRecordingVideo()) {
            com.bumptech.glide.d.b("首页_录中_缩放_双指")
            com.bumptech.glide.d.b("首页_录中_缩放")
        } else {
            com.bumptech.glide.d.b("首页_未录_缩放_双指")
        }
    }

    fun releasePagViews() {
        captureTask?.let { it.release() }
        // Nulling after release makes refreshCaptureControls build a fresh view on the next
        // capture instead of reusing a released one.
        captureTask = null
        pagFlipSecondary?.let { it.release() }
        pagFlipSecondary = null
        // Removes every child of pagContainer, including views still held by pagPrimary and
        // pagSecondary.
        binding.pagContainer.removeAllViews()
    }

    fun releaseSecondaryPagViews() {
        pagPrimary?.let { it.release() }
        pagPrimary = null
        pagSecondary?.let { it.release() }
        pagSecondary = null
        // Removes every child of pagContainer, including views still held by captureTask and
        // pagFlipSecondary.
        binding.pagContainer.removeAllViews()
    }

    var leftAnimTask: PagHolderView? = null

}
