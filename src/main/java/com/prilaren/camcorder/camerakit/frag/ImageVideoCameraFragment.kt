/*
 * Base for camera screens that take photos or record video, choosing the path by
 * cameraVM.portraitState: state 0 is video mode, state 2 needs audio permission, and any other
 * state takes a still bitmap. capture is the entry point. In video mode it toggles recording and
 * sets cameraVM.isLoading to true at the start, so isRecordingVideo, switchCameraFacing and
 * checkStorageAndCapture then treat the camera as busy. In photo mode it first checks free storage
 * and whether the activity is gone. bindViews must run before any lateinit view is read, and a
 * running recording is ended through the overridable stopVideoRecording.
 */
package com.prilaren.camcorder.camerakit.frag

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.util.Size
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.ViewAnimatorListener
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.helper.viewLifecycleScope
import com.prilaren.camcorder.model.Project
import com.prilaren.camcorder.view.toast.ToastVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

abstract class ImageVideoCameraFragment : CameraFragment() {
    lateinit var ivRecordIcon: ImageView
    lateinit var tvHour: TextView
    lateinit var tvMin: TextView
    lateinit var tvSec: TextView
    lateinit var tvTimeColon1: TextView
    lateinit var tvTimeColon2: TextView
    lateinit var ivMask: View

    lateinit var ivCapturingLoading: ImageView
    lateinit var ivSavingProjectLoading: ImageView

    lateinit var ivSwitchMode: ImageView

    /**
     * Runs from 0 to 1 over 500 ms at a constant rate. The three end/start listeners are notified
     * in the order they were added, and the update listener fires on each frame. capture cancels
     * and restarts it for every still photo.
     */
    val progressAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 500
        interpolator = LinearInterpolator()

        addListener(CaptureAnimatorListener(this@ImageVideoCameraFragment, 2))
        addListener(CaptureAnimatorListener(this@ImageVideoCameraFragment, 1))
        addListener(CaptureAnimatorListener(this@ImageVideoCameraFragment, 0))
        addUpdateListener(ViewAnimatorListener(this@ImageVideoCameraFragment, 3))
    }

    /**
     * Only state 2 asks for the microphone, and the same check sends capture to
     * livePhotoPreviewCoroutine.
     */
    override fun needsAudioPermission(): Boolean = cameraVM.portraitState.value == 2

    override fun isVideoMode() = cameraVM.portraitState.value == 0

    /**
     * Recording is not tracked separately: it is video mode combined with the shared isLoading
     * flag that capture sets when recording starts.
     */
    fun isRecordingVideo(): Boolean {
        return isVideoMode() && cameraVM.isLoading.value
    }

    /**
     * Facing cannot change while isLoading is set, which covers an active recording.
     */
    override fun switchCameraFacing() {
        if (cameraVM.isLoading.value) {
            return
        }
        super.switchCameraFacing()
    }

    /**
     * A second press while recording stops the recording instead of checking storage and capturing
     * again.
     */
    override fun checkStorageAndCapture(ifCapture: Runnable?) {
        if (isRecordingVideo()) {
            stopVideoRecording()
            return
        }
        super.checkStorageAndCapture(ifCapture)
    }

    override fun onCameraStart() {
        val preview = cameraView ?: return
        // set camera zoom level
        if (recordStateVM.isEnabled) {
            // Runs only when recordStateVM is enabled, and the !! throws if zoomLevel has no value
            // at that point.
            preview.zoomLevel = recordStateVM.zoomLevel.value!!.toInt()
        }
    }

    override fun onResumeCover() {
        super.onResumeCover()
        val preview = cameraView ?: return
        // video max record duration
        preview.maxRecordTime = 30 * 60.toFloat()
    }

    override fun setFacingSelected(close: Boolean) {
        super.setFacingSelected(close)
        if (cameraView == null) {
            return
        }
        // Closing the facing selector in video mode also pushes status 1003 to recordStateVM; in
        // photo mode the status is left unchanged.
        if (isVideoMode() && close) {
            recordStateVM.setStatus(1003)
        }
    }

    /**
     * In video mode the parent's capture-done handling is skipped, so that step only follows still
     * photos.
     */
    override fun onCaptureDone() {
        if (!isVideoMode()) {
            super.onCaptureDone()
        }
    }

    override fun bindViews(view: View) {
        super.bindViews(view)
        ivRecordIcon = view.findViewById(R.id.ivRecordIcon)
        tvHour = view.findViewById(R.id.tvHour)
        tvMin = view.findViewById(R.id.tvMin)
        tvSec = view.findViewById(R.id.tvSec)
        tvTimeColon1 = view.findViewById(R.id.tv_time_colon_1)
        tvTimeColon2 = view.findViewById(R.id.tv_time_colon_2)
        ivMask = view.findViewById(R.id.iv_mask)

        ivCapturingLoading = view.findViewById(R.id.iv_capturing_loading)
        ivSavingProjectLoading = view.findViewById(R.id.iv_saving_project_loading)

        ivSwitchMode = view.findViewById(R.id.iv_switch_mode)
    }

    /**
     * Returns null unless a subclass overrides it; capture passes the value straight to
     * startCapture as the video size.
     */
    open fun getPreviewSize(): Size? = null

    /**
     * Every early exit calls callback.accept(null), so a caller always gets an answer even when
     * nothing was captured.
     */
    override fun capture(callback: ProjectConsumer) {
        if (cameraView == null) {
            callback.accept(null)
            return
        }
        if (isVideoMode()) {
            if (!isRecordingVideo()) {
                val preview = cameraView
                if (preview == null) {
                    callback.accept(null)
                } else {
                    val isLoading = cameraVM.isLoading
                    var current: Boolean
                    var next: Boolean
                    // The loop repeats until compareAndSet succeeds, leaving isLoading true
                    // whatever its previous value, before recording starts.
                    do {
                        current = isLoading.value
                        next = true
                    } while (!isLoading.compareAndSet(current, next))
                    // The video project is built from the current camera, frame and effect at the
                    // moment recording starts.
                    val videoProjectParam = Project.getVideoProject(
                        cameraVM.currentCamera.value, cameraVM.selectedFrame.value,
                        cameraVM.selectedEffect.value,
                    )
                    val videoSize = getPreviewSize()
                    preview.startCapture(videoProjectParam, callback, videoSize, false)
                    setKeepScreenOn(true)
                }
            } else {
                stopVideoRecording()
            }
        } else {
            // check free space on external storage
            val externalSpace: Long = try {
                val internalPath = Environment.getExternalStorageDirectory()
                val externalStatFs = StatFs(internalPath.path)
                externalStatFs.blockSizeLong * externalStatFs.availableBlocksLong
            } catch (e: Exception) {
                e.printStackTrace()
                // If the free space cannot be read, the value becomes Long.MAX_VALUE so the check
                // below never blocks the capture.
                Long.MAX_VALUE
            }
            // 0.15 GB or less free: show a toast and give up
            val rate = externalSpace * 1.0f / (1 shl 30)
            // The byte count is divided by 2^30. For example, 100 MiB gives 104857600 / 1073741824
            // ≈ 0.098, which is at or below 0.15 and is rejected, while roughly 161 MB or more
            // passes.
            if (rate <= .15f) {
                showToast(this, CamApp.appContext.getString(R.string.not_enough_memory))
                callback.accept(null)
                return
            }

            if (isActivityGone()) {
                callback.accept(null)
                return
            }

            if (needsAudioPermission()) {
                // Main.immediate runs the coroutine right away when capture is already on the main
                // thread, and it is cancelled with the view lifecycle.
                viewLifecycleScope.launch(Dispatchers.Main.immediate) {
                    livePhotoPreviewCoroutine(
                        this@ImageVideoCameraFragment,
                    )
                }

            } else {
                progressAnimator.cancel()
                progressAnimator.start()

                // This scope is created fresh and is not tied to the view lifecycle, so the photo
                // work keeps running after the view is destroyed.
                CoroutineScope(Dispatchers.Default).launch {
                    this@ImageVideoCameraFragment.TakePhotoBitmapCoroutine(this)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // 画面不可见,如果录制中,则主动停止录制
        if (isRecordingVideo()) {
            stopVideoRecording()
        }
    }

    override fun stopRecording() = stopVideoRecording()

    /** Brings the capture controls back after a capture was saved. */
    open fun refreshControls() {}

    /**
     * Safe calls make this a no-op when there is no preview or no video capture, but the
     * keep-screen-on flag is cleared in every case.
     */
    open fun stopVideoRecording() {
        cameraView?.videoCapture?.stop(false, false)
        setKeepScreenOn(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // There are two separate collectors, so record state and combined state are observed
        // independently for as long as the view lives.
        viewLifecycleScope.launch {
            collectRecordState()
        }
        viewLifecycleScope.launch {
            collectCombinedState()
        }
    }

    companion object {
        /**
         * Pads to at least two digits with English digits; for example, 5 gives "05" and 123 stays
         * "123".
         */
        @JvmStatic
        fun formatTwoDigits(value: Long): String =
            String.format(Locale.ENGLISH, "%02d", value)
    }
}
