/*
 * Runs a camera screen. It binds the layout's controls, places a CameraPreviewView in
 * cameraViewContainer, and routes shutter, flash, facing and gallery clicks through checks before
 * the preview is asked to capture. Those checks read cameraState, granted permissions, trial
 * counts, free storage and flags kept in the activity-scoped CameraVM and RecordStateVM. The same
 * view models feed the collectors launched in onViewCreated. A cover layout fades over the preview
 * while cameras switch and fades off through showCover once the first frame arrives or a project
 * finishes loading. onViewCreated builds the views, preview and observers, onResume starts the
 * camera, and onDestroyView unbinds and removes the preview.
 */
package com.prilaren.camcorder.camerakit.frag

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.animation.FadeOutListener
import app.callback.DualCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.Analytics
import com.bumptech.glide.MediaHelpers
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.album.util.ViewAlphaAnimListener
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.activity.AlbumSource
import com.prilaren.camcorder.activity.camera.CameraActivity
import com.prilaren.camcorder.activity.camera.PortraitPurchaseNavigator
import com.prilaren.camcorder.camerakit.manager.TrailManager
import com.prilaren.camcorder.camerakit.manager.TrialManager
import com.prilaren.camcorder.camerakit.view.CameraFocusView
import com.prilaren.camcorder.camerakit.view.CameraPreviewView
import com.prilaren.camcorder.camerakit.vm.CameraVM
import com.prilaren.camcorder.camerakit.vm.RecordStateVM
import com.prilaren.camcorder.camerakit.wbtemperature.TemperatureSeekbar
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.fragment.BaseFragment
import com.prilaren.camcorder.helper.dp
import com.prilaren.camcorder.helper.ui.RotationController
import com.prilaren.camcorder.helper.viewLifecycleScope
import com.prilaren.camcorder.manager.LoadSoundCoroutine
import com.prilaren.camcorder.manager.SoundManager
import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.camera.SlideCamera
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import com.prilaren.camcorder.purchase.PurchaseManager3
import com.prilaren.camcorder.util.ktx.navigateToDirections
import com.prilaren.camcorder.view.toast.ToastVM
import com.prilaren.utils.AppUtils
import permission.PermissionChecks
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import app.permission.PermissionRequest
import permission.PermissionType

/**
 * Subclasses supply the layout id, initLayout and the two cover animations, and override the open
 * hooks for video mode, audio needs and recording. Every lateinit view below is assigned in
 * onViewCreated, so none may be read before it runs.
 */
abstract class CameraFragment : BaseFragment() {

    companion object {
        @JvmField
        var displayScale: Float = 1f
    }

    /**
     * Set true in onViewCreated after setupObservers has launched its collectors, and false again
     * in onDestroy.
     */
    @JvmField
    var viewCreated = false
    /**
     * Set true by loadProjectThumb; while it is true isRecordingAllowed returns false, which also
     * blocks onPictureClick.
     */
    @JvmField
    var projectLoading = false
    /**
     * Bumped before each thumbnail load, and the new value goes to that load's
     * GalleryRotateListener, so every load carries its own sequence number.
     */
    @JvmField
    var thumbLoadCount = 0
    @JvmField
    var currentPath: String? = null
    /**
     * Assigned in bindViews; reading one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mainLayout: ConstraintLayout
    lateinit var cameraViewContainer: FrameLayout
    lateinit var btnFlashMode: ImageView
    lateinit var btnCameraFacing: ImageView
    lateinit var picture: View
    lateinit var btnCamera: ImageView
    lateinit var clCameraCover: ConstraintLayout
    lateinit var btnSetting: ImageView
    lateinit var btnVip: ImageView
    lateinit var finderFrame: View
    lateinit var btnGallery: View
    lateinit var ivGalleryThumb: ImageView
    lateinit var frontFlashlightView: View
    lateinit var tvTrial: TextView
    lateinit var liveTag: ImageView
    lateinit var temperatureSeekBar: TemperatureSeekbar
    lateinit var ivTemperature: ImageView
    /**
     * Created in onViewCreated; onOrientationChanged reads its rotation and targetAngle.
     */
    lateinit var uiRotateController: RotationController


    /**
     * Null before createCameraView and after releaseCameraView, so every user checks it first.
     */
    @JvmField
    var cameraView: CameraPreviewView? = null
    /**
     * loadProjectThumb detaches this drawable's callback and drops it before starting the next
     * load, so the old drawable no longer invalidates a view.
     */
    @JvmField
    var thumbDrawable: Drawable? = null
    /**
     * Created and enabled in onViewCreated, enabled again by startCamera, and disabled in
     * onDestroyView and in onPause when off the camera page.
     */
    @JvmField
    var orientationListener: DeviceOrientationListener? = null
    /**
     * Passed to each new preview in createCameraView.
     */
    @JvmField
    var displayRotation = 0
    /**
     * Cancelled and cleared whenever onOrientationChanged picks a new target angle, and again in
     * onDestroy.
     */
    @JvmField
    var rotateAnimator: ObjectAnimator? = null
    // 4658: preview ready for capture
    @JvmField
    var cameraState = 4656
    /**
     * Holds the last fade-in only; fadeOutCover checks it so a fade-out chains after a running
     * fade-in instead of fighting it.
     */
    @JvmField
    var coverAnimator: ValueAnimator? = null
    /**
     * startCamera clears this flag, and the next resumeCameraView then takes its reactivation
     * branch and sets it back.
     */
    @JvmField
    var isActive = true
    /**
     * The explicit JVM getter name keeps this property's getter from clashing with the
     * getCameraVM() function declared below.
     */
    @get:JvmName("cameraVMValue")
    val cameraVM: CameraVM by activityViewModels()
    @get:JvmName("recordStateVMValue")
    val recordStateVM: RecordStateVM by activityViewModels()
    /**
     * System brightness on a 0..255 scale, saved by applyFrontFlashlight and written back as a
     * window brightness by restoreBrightness. For example, 125 becomes 125 / 255 ≈ 0.49.
     */
    @JvmField
    var savedBrightness = 255
    /**
     * Insertion order is kept, so when handleViewClick looks for the first request it returns the
     * earliest added one.
     */
    val beanSet: LinkedHashSet<PermissionRequest> = LinkedHashSet()
    /**
     * When null, opening the album or purchase page and the permission fallback in
     * requestPermissionsAndRecord are all skipped.
     */
    @JvmField
    var activityHost: PortraitPurchaseNavigator? = null
    val enabled = true
    /**
     * One instance, attached to temperatureSeekBar in onViewCreated.
     */
    val temperatureCallback = CameraFragmentCallback(this)



    /**
     * Does two jobs. It turns the exposure indicator to the snapped orientation and moves it to
     * the position CameraFocusView computes. It also animates the temperature seek bar when the UI
     * target angle changes.
     */
    open fun onOrientationChanged(orientation: Int) {
        cameraView?.focusView?.let { focusView ->
            val snapped = AppUtils.snapRotation(orientation, focusView.exposureRotation.roundToInt())
            val exposureView = focusView.exposureView
            // The indicator is only touched when it exists and its rounded angle differs from the
            // snapped one, so repeated events at the same angle do nothing.
            if (exposureView != null && focusView.exposureRotation.roundToInt() != snapped) {
                focusView.exposureRotation = snapped.toFloat()
                exposureView.rotation = -focusView.exposureRotation
                val translation = CameraFocusView.computeExposurePosition(focusView)
                exposureView.translationX = translation[0]
                exposureView.translationY = translation[1]
            }
        }
        // The controller stores a counter-rotation, so it is turned into a device angle before
        // snapping and back afterwards. For example, rotation 90 gives 270, and a snapped 90 gives
        // target 270.
        val rotation: Int = (360 - uiRotateController.rotation) % 360
        val snapRotation = AppUtils.snapRotation(orientation, rotation)
        val targetRotation = (360 - snapRotation) % 360
        // If targetAngle is -1, no animation is pending and the current rotation is compared.
        // Otherwise the pending target is compared, so an orientation already being animated to is
        // ignored.
        if (if (uiRotateController.targetAngle == -1) uiRotateController.rotation != targetRotation else uiRotateController.targetAngle != targetRotation) {
            // Uses the same formula as targetRotation, so rot equals it.
            val rot = (360 - AppUtils.snapRotation(
                orientation, (360 - uiRotateController.rotation) % 360
            )) % 360
            // At 0 or 180 the bar turns to that angle with a 7dp offset. At the sides it uses ±90
            // with 25dp; for example, rot 270 turns it to -90.
            if (rot != 90 && rot != 270) {
                temperatureSeekBar.animateRotation(rot.toFloat(), 7.dp)
            } else {
                temperatureSeekBar.animateRotation(
                    if (rot == 90) 90.0f else -90.0f,
                    25.dp
                )
            }
            rotateAnimator?.cancel()
            rotateAnimator = null
        }
    }

    /**
     * Undoes applyFrontFlashlight. It acts only while the white overlay is visible, hiding it and
     * restoring the saved window brightness. Any exception, such as requireActivity failing after
     * detach, is swallowed.
     */
    fun restoreBrightness() {
        try {
            if (frontFlashlightView.visibility == View.VISIBLE) {
                frontFlashlightView.visibility = View.GONE
                val brightness = savedBrightness
                val window = requireActivity().window
                if (window != null) {
                    val params = window.attributes
                    params.screenBrightness = brightness / 255.0f
                    window.attributes = params
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Empty hook for subclasses.
     */
    open fun onStateChanged(state: Int) {
    }

    /**
     * Preview events (CameraStateListener): 1003, the first frame, makes the camera ready and lifts
     * the cover; 1001, a camera failure, leaves the screen usable without a preview.
     */
    fun onCameraStateChanged(state: Int) {
        // Any other state code is ignored.
        when (state) {
            1003 -> onResumeCover()
            1001 -> cameraState = 4660
        }
    }

    open fun onVideoStart() {
    }

    /**
     * Each request is keyed by a view id. handleViewClick matches requestCode to the clicked view,
     * so facing, flash and ratio clicks are held back until the camera permission is granted.
     * Overrides should call super to keep these.
     */
    open fun initCameraItems() {
        addBeans(arrayOf(
            PermissionRequest(R.id.btn_camera_facing, PermissionType.CAMERA, null, null, 0),
            PermissionRequest(R.id.btn_flash_mode, PermissionType.CAMERA, null, null, 0),
            PermissionRequest(R.id.btnRatio, PermissionType.CAMERA, null, null, 0)
        ))
    }


    /**
     * Nothing happens unless cameraState is 4658 and the preview can be used right now.
     */
    fun toggleFlash() {
        val cv = cameraView ?: return
        if (cameraState != 4658 || !cv.canUsePreviewNow) return

        // Early exit if flash is not supported
        if (!cv.cameraSupport.flashSupported && cv.cameraSelector != CameraSelector.DEFAULT_FRONT_CAMERA) {
            showToast(this, CamApp.appHolder.getAppContext().getString(R.string.not_support_flash)
            )
            return
        }

        // Check for front camera video mode
        if (isVideoMode() && getRecordStateVM().isPausedFlow.value as Boolean) {
            // In video mode with isPausedFlow true, the status is forced to 1003 and the toggle
            // stops.
            showToast(this, CamApp.appHolder.getAppContext().getString(R.string.front_video_mode_not_support_flash)
            )
            getRecordStateVM().setStatus(1003)
            return
        }

        // Toggle flash status
        getRecordStateVM().setStatus(
            if (!getRecordStateVM().isStatusActive())
                if (isVideoMode()) 1001 else 1002
            else 1003
        )

        // Log flash events
        if (this is ImportPhotoCameraFragment) {
            Analytics.logSlide("slide_拍摄_闪光灯")
        } else {
            Analytics.logHome("首页_闪光灯")
        }
        // This extra event is logged only while portraitState is 0 and a capture is loading.
        if (getCameraVM().portraitState.value as Int == 0 && getCameraVM().isLoading.value as Boolean) {
            if (getRecordStateVM().isStatusActive()) {
                Analytics.logHome("首页_开录_闪光_关")
            } else {
                Analytics.logHome("首页_开录_闪光_开")
            }
        }
        // Logged after setStatus, so it reports the new state.
        if (getRecordStateVM().isStatusActive()) {
            Analytics.logHome("首页_闪光灯_开")
        } else {
            Analytics.logHome("首页_闪光灯_关")
        }
    }

    /**
     * Uses the same readiness gate as toggleFlash, then refuses if the device lacks the facing
     * that would be switched to.
     */
    open fun switchCameraFacing() {
        val cv = cameraView ?: return
        if (cameraState != 4658 || !cv.canUsePreviewNow) return

        val support = cv.cameraSupport
        if (cv.cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) {
            if (!support.backSupported) {
                showToast(this, CamApp.appHolder.getAppContext().getString(R.string.not_support_back_camera)
                )
                return
            }
        } else if (!support.frontSupported) {
            showToast(this, CamApp.appHolder.getAppContext().getString(R.string.not_support_font_camera)
            )
            return
        }

        val vm = getRecordStateVM()
        // Writes the opposite of isPausedFlow's current value into pausedState; the analytics
        // below read isPausedFlow afterwards.
        val paused = !(vm.isPausedFlow.value as Boolean)
        vm.pausedState.update { paused }

        // Log camera facing change event
        if (this is ImportPhotoCameraFragment) {
            Analytics.logSlide("slide_拍摄_前后置")
        } else {
            Analytics.logHome("首页_前后置")
        }
        if (getRecordStateVM().isPausedFlow.value as Boolean) {
            Analytics.logHome("首页_前后置_前")
        } else {
            Analytics.logHome("首页_前后置_后")
        }

        // Mode 1 of CameraTask performs the switch. With no activity it runs at once. Otherwise
        // cameraState becomes 4657 and the task is handed, wrapped, to the subclass's
        // showCoverAnimation.
        val doSwitch = CameraTask(this, cv, 1)
        if (cameraState == 4657 || cameraState == 4656 || activity == null) {
            doSwitch.run()
        } else {
            cameraState = 4657
            showCoverAnimation(
                clCameraCover,
                CameraFragmentCallbackRunnable(this, doSwitch, 1)
            )
        }
    }

    /**
     * Ignored while a capture is loading. The album opens only when isRecordingAllowed passes and
     * activityHost is set.
     */
    fun onPictureClick() {
        // Exit early if loading
        if (getCameraVM().isLoading.value as Boolean) return

        // Log import photo event if the current camera is a slide camera
        if (getCameraVM().currentCamera.value is SlideCamera) {
            Analytics.logSlide("slide_图导入")
        }

        if (isRecordingAllowed() || !enabled) {
            activityHost?.let { activityHost ->
                activityHost.activity.openAlbum(4, AlbumSource.FROM_CAMERA)
            }
        }
    }

    /**
     * Cancels the timer, clears the counting flag and hides the timer view; isCounting reads that
     * same flag, so it returns false afterwards.
     */
    open fun cancelCountDown() {
        cameraView?.focusView?.let { countDownView ->
            countDownView.countDownTimer?.cancel()
            countDownView.counting = false
            countDownView.countDownTimerView.visibility = View.INVISIBLE
        }
    }

    /**
     * The camera must be ready (4658) with a usable preview, or with no preview at all. Loading
     * must also be off, unless video mode is on and recordingState is at least 1. For example,
     * loading in photo mode returns false, but loading in video mode with recordingState 1 returns
     * true.
     */
    fun canStartRecord(): Boolean {
        return (cameraState == 4658 && (cameraView == null || cameraView!!.canUsePreviewNow)) &&
                (!(getCameraVM().isLoading.value as Boolean) || isVideoMode() && ((getRecordStateVM().recordingState.value as Int) >= 1))
    }

    open fun onStartRecord() {
        // Requires currentCamera to hold an AnalogCamera; any other value makes the cast throw.
        val cameraId = (getCameraVM().currentCamera.value as AnalogCamera).id

        // Trial camera with no uses left
        if (TrialManager.hasTrial(cameraId)
            && TrailManager.remainingTimes(cameraId) <= 0
            && !PurchaseManager3.INSTANCE.isProUser()
            && !(getCameraVM().isLoading.value as Boolean)
        ) {
            findNavController().navigateToDirections(
                EmptyFragmentDirections.actionEmptyFragmentToTrialTimeLackFragment(
                    (getCameraVM().currentCamera.value as AnalogCamera).id
                )
            )
            return
        }

        // Handle portrait purchase needed
        if (PermissionChecks.hasCameraAccess()
            && isVideoAllowed()
            && !PurchaseManager3.INSTANCE.isProUser()
            && !(getCameraVM().isLoading.value as Boolean)
        ) {
            activityHost?.openPurchase("首页人像_开启_内购")
            return
        }

        // If handled by the view click, do nothing further
        if (handleViewClick(picture)) {
            return
        }

        // Start recording if the camera is ready
        if (canStartRecord()) {
            requestPermissionsAndRecord(null)
        }
    }

    open fun isVideoMode(): Boolean {
        return false
    }

    /**
     * Requires portraitOpenedFlow to be true. Then it returns true for any camera other than
     * "slide", or for "slide" when portraitState is nonzero. For example, "slide" with
     * portraitState 0 gives false.
     */
    fun isVideoAllowed(): Boolean {
        return getCameraVM().portraitOpenedFlow.value as Boolean &&
                ((getCameraVM().currentCamera.value as AnalogCamera).id != "slide" ||
                        (getCameraVM().portraitState.value as Int) != 0)
    }

    open fun needsAudioPermission(): Boolean {
        return false
    }

    /**
     * Audio-permission requests apply only in video mode or when needsAudioPermission is true, so
     * a photo-only screen never asks for the microphone.
     */
    fun handleViewClick(view: View): Boolean {
        // Filter and gather applicable beans for the view
        val applicableBeans = beanSet.filter { bean ->
            (isVideoMode() || needsAudioPermission() || bean.permissionType != PermissionType.RECORD_AUDIO)
                    && bean.requestCode == view.id
        }

        if (applicableBeans.isEmpty()) return false

        // The first request whose type PermissionChecks.isGroupGranted rejects is handed to the
        // view model. If none qualifies, the click is not consumed.
        val permittedBean = applicableBeans.firstOrNull { bean ->
            !PermissionChecks.isGroupGranted(bean.permissionType)
        }

        // Returns true only when a request was forwarded; onStartRecord then stops without
        // capturing.
        return permittedBean?.let {
            getCameraVM().requestPermission(it)
            true
        } ?: false
    }

    /**
     * With camera access, and microphone access where needed, it goes on to the storage check.
     * Otherwise it asks the activity to request permissions, and if that returns false it opens
     * this app's system settings page.
     */
    fun requestPermissionsAndRecord(runnable: Runnable?) {
        if (PermissionChecks.hasCameraAccess() &&
            (!needsAudioPermission() ||
                    PermissionChecks.isGranted(Manifest.permission.RECORD_AUDIO))
        ) {
            checkStorageAndCapture(runnable)
        } else {
            activityHost?.let { host ->
                if (!host.activity.tryRequestPermissions()) {
                    // NEW_TASK is added so the settings page opens as its own task; if no activity
                    // handles the intent, the exception is printed and ignored.
                    Intent().apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        data = Uri.fromParts("package", AppUtils.getApplication().packageName, null)
                    }.also { intent ->
                        try {
                            host.activity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Requires more than 0.15 GiB (about 161 MB) free on external storage. For example, 30,000
     * free blocks of 4,096 bytes is 122,880,000 bytes, about 0.114 GiB, so a toast is shown and
     * nothing is captured.
     */
    open fun checkStorageAndCapture(runnable: Runnable?) {
        val availableSize = try {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            stat.blockSizeLong * stat.availableBlocksLong
        } catch (e: Exception) {
            e.printStackTrace()
            // If the free space can't be read, this value lets the capture go ahead.
            Long.MAX_VALUE
        }
        if (!(availableSize * 1.0f / 1024 / 1024 / 1024 > 0.15f)) {
            showToast(this, CamApp.appHolder.getAppContext().getString(R.string.not_enough_memory)
            )
            return
        }
        // The delay comes from RecordStateVM, and the caller's runnable is wrapped with mode 0
        // before it goes to the preview.
        cameraView?.capture((getRecordStateVM().delaySeconds.value as Int), CameraFragmentCallbackRunnable(this, runnable, 0))
    }

    fun setCurZoom(scale: Float) {
        cameraView?.focusView?.setCurZoomScale(scale)
    }

    /**
     * Resets zoom on both the preview and the video capture, and also the shared displayScale.
     */
    open fun resetZoom() {
        cameraView?.let {
            it.customPreview?.zoomProgress = 1.0f
            it.videoCapture?.zoomProgress = 1f
        }
        displayScale = 1.0f
    }

    open fun setDisplayScale(scale: Float) {
        displayScale = scale
    }

    /** The shutter button. */
    val btnPicture: View get() = picture

    fun isRecording(): Boolean = getRecordStateVM().isRecording()

    open fun stopRecording() {}

    /**
     * Returns false when there is no preview.
     */
    fun isCounting(): Boolean {
        return cameraView?.focusView?.counting ?: false
    }

    open fun onRecordingChanged(recording: Boolean) {}

    /** The preview shows its first frame. */
    open fun onFirstFrame() {}

    /** A pinch on the preview starts. */
    open fun onPinchStart() {}

    /** A pinch changed the zoom; [scale] is the slider progress 0..1. */
    open fun onZoomScaleChanged(scale: Float) {}

    /**
     * Returns true only inside CameraActivity, when the upper container's current destination is
     * not emptyFragment. A null destination also counts as on the page, because null differs from
     * that id.
     */
    fun isOnCameraPage(): Boolean {
        val activity = requireActivity()
        if (activity is CameraActivity) {
            val upperContainer =
                activity.supportFragmentManager.findFragmentById(R.id.upper_container)
            return if (upperContainer is NavHostFragment) {
                upperContainer.findNavController().currentDestination?.id != R.id.emptyFragment
            } else {
                false
            }
        }
        return false
    }

    /**
     * Does nothing when activityHost or its window is missing.
     */
    fun setKeepScreenOn(keepScreenOn: Boolean) {
        activityHost?.let { host ->
            host.activity.window?.let { window ->
                if (keepScreenOn) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }
    }

    open fun onPreviewReady() {
    }

    open fun setFacingSelected(selected: Boolean) {
        btnCameraFacing.isSelected = selected
    }

    /**
     * The counter is bumped before being copied, so this load's listener gets the newest number.
     * projectLoading turns on here, and the image loads on the view lifecycle scope, so it is
     * cancelled with the view.
     */
    fun loadProjectThumb(project: Project, animate: Boolean) {
        ++thumbLoadCount
        val tc = thumbLoadCount
        projectLoading = true
        val td = thumbDrawable
        td?.callback = null
        thumbDrawable = null

        val imageRunnable = CameraFragmentActionRunnable(this, 0)

        val listener = GalleryRotateListener(this, imageRunnable, animate, tc)
        val thumbPath = Project.getThumbPath(project.id)
        viewLifecycleScope.launch { loadGalleryThumb(thumbPath, listener) }
    }

    /**
     * Unbinds the CameraX use cases before removing the view, then shuts the executor and clears
     * the callback. It returns early once the field is null, so later calls do nothing.
     */
    fun releaseCameraView() {
        val cv = cameraView ?: return
        cv.cameraProvider?.unbindAll()
        cv.camera = null
        cameraViewContainer.removeView(cv)
        cv.cameraExecutor.shutdown()
        cv.stateCallback = null
        cameraView = null
    }

    open fun isRecordingAllowed(): Boolean {
        val state = cameraState
        // Recording is allowed in states 4658 or 4660, or in any state when
        // PermissionChecks.hasCameraAccess() is false. It is never allowed while a project thumb is
        // loading.
        return !(state != 4658 && state != 4660 && PermissionChecks.hasCameraAccess()) && !projectLoading
    }

    open fun recordStart() {}

    open fun recordStop() {}

    open fun onCameraStart() {}

    /**
     * Emits a tap event without suspending, then starts hiding the cover with action 2. It returns
     * early when the activity is finishing or detached.
     */
    open fun onResumeCover() {
        if (!enabled) return
        if (isActivityGone()) return
        getCameraVM().tapEvents.tryEmit(Unit)
        showCover(CameraFragmentActionRunnable(this, 2))
    }

    /**
     * Refreshes the trial label and camera thumbnail, then pushes the camera into both the preview
     * and its video capture.
     */
    open fun setCamera(camera: AnalogCamera) {
        updateTrialVisibility()
        loadCameraThumb()
        cameraView?.let {
            it.analogCamera = camera
            it.videoCapture?.analogCamera = camera
        }
    }

    /**
     * Each setter writes to the preview and its video capture, so photo and video output match.
     */
    open fun setFrame(frame: CameraFrame) {
        cameraView?.let {
            it.frame = frame
            it.videoCapture?.frame = frame
        }
    }

    open fun setEffect(effect: SpecialEffect) {
        cameraView?.let {
            it.effect = effect
            it.videoCapture?.effect = effect
        }
    }

    /**
     * Clears the loading and recording flags and consumes a trial use before the lifecycle check.
     * The use is counted even if the activity is already gone.
     */
    fun onProjectLoaded(project: Project?) {
        getCameraVM().isLoading.update { false }
        getRecordStateVM().recordingState.update { 0 }
        val cameraId = (getCameraVM().currentCamera.value as AnalogCamera).id
        TrailManager.consumeTrial(cameraId)

        if (isActivityGone()) return

        // If the camera was not ready, the cover is hidden with action 1.
        if (cameraState != 4658) {
            showCover(CameraFragmentActionRunnable(this, 1))
        }

        if (project == null) return

        val projectPath = Project.getProjectPath(project)

        // The project file must exist. A type 1 project must also last at least 1,000 ms; shorter
        // ones get no thumbnail, save or log.
        if (android.support.v4.media.ExpressionHelpers.fileExists(projectPath) && (project.type != 1 || project.duration >= 1000L)) {
            loadProjectThumb(project, true)
            val recordStopHandler: (Boolean) -> Unit = RecordStopHandler(this)

            // With auto-save on and storage access granted, the project is saved straight to the
            // gallery. Without access, a storage request carrying a save task goes to the view
            // model. With auto-save off, the stop handler is called directly with true.
            if (AppDataPrefs.isIaAutoSave()) {
                if (PermissionChecks.hasStorageAccess()) {
                    MediaHelpers.saveProjectToGallery(
                        project, DualCallback(
                            recordStopHandler,
                            0
                        )
                    )
                } else {
                    val bean = PermissionRequest(
                        0, PermissionType.READ_AND_WRITE_STORAGE,
                        androidx.constraintlayout.motion.widget.SaveAndUiTask(20, project, recordStopHandler), null, 0
                    )
                    getCameraVM().requestPermission(bean)
                }
            } else {
                recordStopHandler(true)
            }
            // Durations in ms: over 900,000 counts as long, over 300,000 as medium, and anything
            // else as short. For example, 600,000 ms (10 minutes) is logged as medium.
            if (project.duration > 15 * 60 * 1000) {
                Analytics.logHome("首页_停录_长视频")
            } else if (project.duration > 5 * 60 * 1000) {
                Analytics.logHome("首页_停录_中视频")
            } else {
                Analytics.logHome("首页_停录_短视频")
            }
        }
    }

    /**
     * Plays the shutter sound when the preference allows it (on by default) and a sound id has
     * been loaded. It then sets isLoading, which blocks onPictureClick and photo-mode capture
     * until onProjectLoaded clears it.
     */
    open fun onCaptureDone() {
        if (AppDataPrefs.getBoolean("take_photo_with_shoot_sound", true)) {
            val capturePhoto = SoundManager.shutterSoundId
            if (capturePhoto != -1) {
                SoundManager.scope.launch { LoadSoundCoroutine(capturePhoto)() }
            }
        }
        getCameraVM().isLoading.update { true }
    }

    open fun getRecordMode(): Int {
        return (getCameraVM().portraitState.value as Int)
    }

    /**
     * Runs first in onViewCreated; overrides that bind extra views should call super so the base
     * views get assigned.
     */
    open fun bindViews(rootView: View) {
        mainLayout = rootView.findViewById(R.id.camera_main_layout)
        cameraViewContainer = rootView.findViewById(R.id.camera_view_container)
        btnFlashMode = rootView.findViewById(R.id.btn_flash_mode)
        btnCameraFacing = rootView.findViewById(R.id.btn_camera_facing)
        picture = rootView.findViewById(R.id.btn_picture)
        btnCamera = rootView.findViewById(R.id.btn_camera)
        clCameraCover = rootView.findViewById(R.id.clCameraCover)
        btnSetting = rootView.findViewById(R.id.btn_setting)
        btnVip = rootView.findViewById(R.id.btn_vip)
        finderFrame = rootView.findViewById(R.id.finder_frame)
        btnGallery = rootView.findViewById(R.id.btn_gallery)
        ivGalleryThumb = rootView.findViewById(R.id.ivGalleryThumb)
        frontFlashlightView = rootView.findViewById(R.id.front_flashlight)
        tvTrial = rootView.findViewById(R.id.tv_trial)
        liveTag = rootView.findViewById(R.id.iv_live_tag)
        temperatureSeekBar = rootView.findViewById(R.id.temperature_seekbar)
        ivTemperature = rootView.findViewById(R.id.iv_temperature)
    }

    /**
     * The trial label is shown only for a trial camera when the user isn't pro.
     */
    fun updateTrialVisibility() {
        val cameraId = (getCameraVM().currentCamera.value as AnalogCamera).id
        tvTrial.visibility = if (TrialManager.hasTrial(cameraId)
            && !PurchaseManager3.INSTANCE.isProUser()) View.VISIBLE else View.GONE
    }

    /**
     * These collectors run on the view lifecycle scope, so they stop when the view is destroyed.
     */
    private fun setupObservers() {
        viewLifecycleOwner.lifecycleScope.launch { cameraVM.currentCamera.collect(CameraFragmentCollector(this@CameraFragment, 0)) }

        viewLifecycleOwner.lifecycleScope.launch { cameraVM.selectedFrame.collect(CameraFragmentCollector(this@CameraFragment, 1)) }

        viewLifecycleOwner.lifecycleScope.launch { cameraStateCollector4() }
    }

    /** True once the fragment's view is gone (before onCreateView or after onDestroyView). */
    fun isViewDestroyed(): Boolean = view == null

    /**
     * The null check comes first because requireActivity throws when there is no activity.
     */
    fun isActivityGone(): Boolean {
        return (activity == null || requireActivity().isFinishing
                || requireActivity().isDestroyed || isDetached || !isAdded)
    }

    /**
     * Only on the first call after startCamera, and only on one device model and maker, the
     * preview is released and rebuilt. The preview updates are then re-enabled, and the assist
     * lines follow their preference, which is off by default.
     */
    fun resumeCameraView() {
        if (!isActive) {
            isActive = true
            if (("Meizu S6").contains(Build.MODEL)
                        && "Meizu" == Build.MANUFACTURER
            ) {
                releaseCameraView()
                createCameraView()
            }
        }
        cameraView?.customPreview?.let {
            it.updatesEnabled = true
        }
        cameraView?.assistLineView?.visibility = if (AppDataPrefs.getBoolean("is_assist_line_on", false)) View.VISIBLE else View.INVISIBLE
    }

    fun addBeans(arr: Array<PermissionRequest>) {
        for (bean in arr) {
            beanSet.add(bean)
        }
    }

    /**
     * Runs only when a status is already active. It resets the status to 1001 if the camera
     * supports video and the screen is in video mode, and to 1002 otherwise.
     */
    private fun initializeRecordingState() {
        if (getRecordStateVM().isStatusActive()) {
            val active =
                (getCameraVM().currentCamera.value as AnalogCamera).video && isVideoMode()
            getRecordStateVM().setStatus(if (active) 1001 else 1002)
        }
    }

    /**
     * The shutter has its own throttled listener; the six other buttons share one.
     */
    private fun setupClickHandling() {
        val clickListener = CameraClickListener2(this)
        AppHelpers.setThrottledClickListener(picture, CameraClickListener(this))
        AppHelpers.setThrottledClickListener(btnCameraFacing, clickListener)
        AppHelpers.setThrottledClickListener(btnFlashMode, clickListener)
        AppHelpers.setThrottledClickListener(btnGallery, clickListener)
        AppHelpers.setThrottledClickListener(btnSetting, clickListener)
        AppHelpers.setThrottledClickListener(btnVip, clickListener)
        AppHelpers.setThrottledClickListener(btnCamera, clickListener)
    }

    /**
     * Does nothing without a context. It doesn't remove an existing preview, so callers such as
     * resumeCameraView release the old one first. The state and view callbacks get separate
     * instances.
     */
    fun createCameraView() {
        val ctx = context ?: return
        cameraView = CameraPreviewView(ctx).apply {
            setDisplayRotation(displayRotation)
            cameraViewContainer.addView(
                this,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = Gravity.CENTER
                })

            setStateCallback(CameraFragmentCallback(this@CameraFragment))
            setCameraViewCallback(CameraFragmentCallback(this@CameraFragment))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears the container before inflating; attachToRoot is false, so the fragment manager
        // adds the view itself.
        container?.removeAllViews()
        val root = inflater.inflate(getLayoutId(), container, false)
        return root
    }

    /** Takes a photo or starts or stops a recording; the callback gets the saved project. */
    open fun capture(callback: ProjectConsumer) {
        // Without an override, the callback receives null at once.
        callback.accept(null)
    }

    abstract fun getLayoutId(): Int

    abstract fun initLayout()

    /**
     * Fades the cover from 0 to 1 over 300 ms, runs the runnable through the animator listener,
     * and keeps the animator so fadeOutCover can chain onto it.
     */
    fun fadeInCover(cover: ConstraintLayout, runnable: CameraFragmentCallbackRunnable) {
        cover.run {
            clearAnimation()
            alpha = 0.0f
        }
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.startDelay = 0L
        anim.addUpdateListener(ViewAlphaAnimListener(cover, 1))
        anim.addListener(RunnableAnimatorListener(1, runnable))
        anim.duration = 300L
        anim.start()
        coverAnimator = anim
    }

    /**
     * If a fade-in is still running, the fade-out is attached to it through FadeOutListener.
     * Otherwise the cover fades from 1 to 0 over 300 ms; that animator is not stored, so
     * coverAnimator keeps the last fade-in.
     */
    fun fadeOutCover(cover: ConstraintLayout, runnable: Runnable?) {
        val ca = coverAnimator
        if (ca != null && ca.isRunning) {
            ca.addListener(FadeOutListener(cover, runnable))
        } else {
            cover.run {
                clearAnimation()
                alpha = 1.0f
            }
            val anim = ValueAnimator.ofFloat(1f, 0f)
            anim.startDelay = 0L
            anim.addUpdateListener(ViewAlphaAnimListener(cover, 1))
            anim.addListener(RunnableAnimatorListener(1, runnable))
            anim.duration = 300L
            anim.start()
        }
    }

    abstract fun showCoverAnimation(cover: ConstraintLayout, runnable: CameraFragmentCallbackRunnable)

    abstract fun hideCoverAnimation(cover: ConstraintLayout, runnable: CameraFragmentCallbackRunnable)

    /**
     * Acts only when the status is active and isPausedFlow is true. It saves the system
     * brightness, falling back to 125 if the setting is missing, shows the white overlay and sets
     * the window to full brightness (255 / 255 = 1.0). restoreBrightness reverses it.
     */
    fun applyFrontFlashlight() {
        if (getRecordStateVM().isStatusActive() && (getRecordStateVM().isPausedFlow.value as Boolean)) {
            savedBrightness = Settings.System.getInt(
                requireActivity().getContentResolver(),
                "screen_brightness",
                125 // 设置当前屏幕亮度的默认值
            )
            frontFlashlightView.setVisibility(View.VISIBLE)
            val window = requireActivity().window
            if (window != null) {
                val lp = window.attributes
                lp.screenBrightness = 255 / 255.0f
                window.attributes = lp
            }
        }
    }

    /**
     * Off the camera page, the preview stops updating and its first-frame flags are cleared, so
     * they start unset when the preview resumes.
     */
    override fun onStop() {
        super.onStop()
        if (!isOnCameraPage()) {
            cameraView?.customPreview?.let {
                it.updatesEnabled = false
                it.firstFrameShown = false
                it.frameSeen = false
            }
        }
    }

    /**
     * On the camera page, the camera starts only when the current destination is cameraPanel. Off
     * it, for example on emptyFragment or outside CameraActivity, the camera always starts.
     */
    final override fun onResume() {
        super.onResume()
        if (isOnCameraPage()) {
            val activity = requireActivity()
            val onCameraPanel = if (activity is CameraActivity) {
                val upperContainer =
                    activity.supportFragmentManager.findFragmentById(R.id.upper_container)
                if (upperContainer is NavHostFragment) {
                    upperContainer.findNavController().currentDestination?.id == R.id.cameraPanel
                } else {
                    false
                }
            } else {
                false
            }
            if (!onCameraPanel) return
        }
        startCamera()
    }

    /**
     * Clears isActive so the next resumeCameraView runs its reactivation branch. It then refreshes
     * the preview, reloads the gallery thumbnail, enables orientation tracking and syncs the
     * facing button.
     */
    fun startCamera() {
        isActive = false
        refreshCameraView()
        viewLifecycleOwner.lifecycleScope.launch { loadGalleryThumb() }
        orientationListener?.enable()
        setFacingSelected(getRecordStateVM().isPausedFlow.value as Boolean)
        TrailManager.nextUpdateTime()
    }

    /**
     * The orientation listener and any countdown are stopped only when off the camera page.
     */
    final override fun onPause() {
        super.onPause()
        if (!isOnCameraPage()) {
            orientationListener?.disable()
            if (isCounting()) {
                cancelCountDown()
            }
        }
    }

    /**
     * Because the preview is released here, cameraView is usually null by onDestroy, and the
     * cleanup there is skipped.
     */
    final override fun onDestroyView() {
        super.onDestroyView()
        orientationListener?.disable()
        releaseCameraView()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewCreated = false
        cameraView?.let {
            it.cameraExecutor.shutdown()
            it.stateCallback = null
        }
        rotateAnimator?.cancel()
        rotateAnimator = null
    }

    /**
     * The onPreviewReady hook runs even without a preview. The mode-0 CameraTask is posted to the
     * preview's queue and only when camera access is granted.
     */
    fun refreshCameraView() {
        onPreviewReady()
        cameraView?.let { cv ->
            if (PermissionChecks.hasCameraAccess()) {
                cv.post(CameraTask(this, cv, 0))
            }
        }
    }

    /**
     * Returns if the camera is already ready (4658) or a cover hide is under way (4659). Setting
     * 4659 first makes repeated calls return until the state moves on.
     */
    fun showCover(runnable: CameraFragmentActionRunnable) {
        if (activity == null) return
        if (cameraState == 4658 || cameraState == 4659) return

        cameraState = 4659

        hideCoverAnimation(
            clCameraCover,
            CameraFragmentCallbackRunnable(this, runnable, 2)
        )
    }

    /**
     * Tries the thumbnail as an asset URI first; Glide's error request falls back to loading the
     * same relative path from a file.
     */
    fun loadCameraThumb() {
        val imgUrl = "thumb/camera/" +
                (getCameraVM().currentCamera.value as AnalogCamera).thumb
        val requestManager = Glide.with(btnCamera)
        MediaHelpers.loadAssetUri(requestManager, imgUrl)
            .error(MediaHelpers.loadImageFromPath(requestManager, imgUrl))
            .into(btnCamera)
    }

    fun getCameraVM(): CameraVM = cameraVM

    fun getRecordStateVM(): RecordStateVM = recordStateVM

    /**
     * The views are bound first, because every later step reads them. uiRotateController is
     * created before the orientation listener that drives onOrientationChanged.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews(view)
        initializeRecordingState()
        uiRotateController = RotationController()
        initCameraItems()
        createCameraView()
        loadCameraThumb()
        // The live tag shows only if it was never clicked, the install version preference is at
        // least 19, and live photos are supported.
        val enableLiveTag =
            !AppDataPrefs.getBoolean("has_click_live_tag", false)
                    && AppDataPrefs.getInt("app_install_version", 0) >= 19
                    && !MediaHelpers.isLivePhotoUnsupported()
        liveTag.visibility = if (enableLiveTag) View.VISIBLE else View.INVISIBLE

        temperatureSeekBar.callback = temperatureCallback
        temperatureSeekBar.setProgress(getCameraVM().temperatureProgress.value)
        temperatureSeekBar.setAuto(getCameraVM().autoWhiteBalance.value)
        // Clears any loading flag left from an earlier view so the first capture isn't blocked.
        getCameraVM().isLoading.update { false }
        AppHelpers.setThrottledClickListener(ivTemperature, TemperatureToggleClick(this))

        setupObservers()
        viewCreated = true
        orientationListener = DeviceOrientationListener(
            this,
            context
        ).also { it.enable() }
        setupClickHandling()
        initLayout()
        setupObservers2()
    }

    /**
     * Launches eleven collectors on the view lifecycle scope; all are cancelled when the view is
     * destroyed.
     */
    private fun setupObservers2() {
        viewLifecycleOwner.lifecycleScope.apply {
            launch { observeFragmentFlow() }
            launch { PurchaseStateCollector2() }
            launch { CameraEventCollector2() }
            launch { CameraStateFlowCollector(this@CameraFragment)() }
            launch { CameraFlowCollector2(this@CameraFragment)() }
            launch { CameraFlowCollector(this@CameraFragment).collect() }
            launch { CameraStateCombineCoroutine(this@CameraFragment).observe() }
            launch { CameraStateCollector(this@CameraFragment)() }
            launch { collectCameraState() }
            launch { cameraEventCollector() }
            launch { observeStateFlow() }
        }
    }

    /**
     * Reactivates the preview only when off the camera page.
     */
    final override fun onStart() {
        super.onStart()
        if (!isOnCameraPage()) {
            resumeCameraView()
        }
    }
}
