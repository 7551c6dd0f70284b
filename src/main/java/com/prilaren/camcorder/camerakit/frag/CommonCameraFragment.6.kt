package com.prilaren.camcorder.camerakit.frag

import android.animation.ValueAnimator
import android.os.Environment
import android.os.StatFs
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.common.collect.y9
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.databinding.FragmentCommonCameraBinding
import com.prilaren.camcorder.model.camera.SlideCamera
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.model.specialeffect.SpecialEffect
import com.prilaren.camcorder.skin.SkinIconHelper
import com.velnoza.oldreel.dv.cn.R
import lazycache.LazyCache
import pag.PagHolderView

class CommonCameraFragment : ImageVideoCameraFragment() {

    lateinit var binding: FragmentCommonCameraBinding

    var captureTask: PagHolderView? = null
    var leftAnimTask: PagHolderView? = null
    var pagSecondary: PagHolderView? = null

    var rotationAnimator: ValueAnimator? = null
    var animatorVView: CameraButtonBinder? = null
    var animatorOppositeView: CameraButtonBinder? = null
    lateinit var activeMode: CameraPanel2

    lateinit var cameraListener: TransitionListener
    lateinit var timerTransitionListener: TransitionListener
    lateinit var ratioHelper: TransitionListener
    lateinit var lazyLayoutCache: LazyCache
    var coroutineJob: kotlinx.coroutines.m1_2? = null

    var startTimeMillis = System.currentTimeMillis()

    val vipButtonsLazy = y9.K(SettingVipButtonsProvider(this))
    val galleryPanelLazy = y9.K(GalleryPanelButtonsProvider(this))

    override fun setFrame(frame: CameraFrame) {
        super.setFrame(frame)
        checkFrameRatio()
        // INVISIBLE rather than GONE, so the indicator keeps its layout space when no frame is
        // set.
        binding.ivFrameOn.visibility = if (frame == CameraFrame.noneFrame) View.INVISIBLE else View.VISIBLE
        // Runs after checkFrameRatio, so the animator is set up after the ratio check for the new
        // frame.
        setupOppositeAnimator()
    }

    override fun setEffect(effect: SpecialEffect) {
        super.setEffect(effect)
        binding.ivSpecialEffectOn.visibility =
            if (effect == SpecialEffect.noneSpecialEffect) View.INVISIBLE else View.VISIBLE
    }

    override fun onPreviewReady() {
        if (kotlin.coroutines.h_2.s()) {
            binding.viewLoadingCover.visibility = View.INVISIBLE
        } else {
            binding.viewLoadingCover.visibility = View.VISIBLE
            binding.ivRatioCover.visibility = View.INVISIBLE
            // The switch-camera, flash and capture buttons are enabled only in this branch.
            binding.btnSwitchCamera.isEnabled = true
            binding.btnFlash.isEnabled = true
            getBtnPicture().isEnabled = true
            getBtnCamera().isEnabled = true
        }
    }

    override fun resetZoom() {
        setPreviewProgress(0f)
    }

    override fun cancelCountDown() {
        super.cancelCountDown()
        if (!isVideoMode() && getRecordStateVM().isCountDownEnabled()) {
            var handledPag = false
            // A played countdown PAG replaces the idle icon. The icon is the fallback when there
            // is no PAG for the button style.
            if (com.bumptech.glide.d.d0()) {
                val btnType = getCameraVM().getCaptureButtonStyle()
                if (SkinIconHelper.hasPagAnimation(btnType)) {
                    getCountDownPag()?.play()
                    handledPag = true
                }
            }
            if (!handledPag) {
                SkinIconHelper.showIdleIcon(binding.ivCaptureState, getCameraVM().getCaptureButtonStyle())
            }
            runAnimations(arrayOf(getPictureItems(), lazyLayoutCache.value), null, CameraPanelRunnable(this, 4))
        }
        refreshCaptureControls()
        // The slide button comes back only for a SlideCamera, although capture disables it for
        // every camera.
        if (getCameraVM().currentCamera.value is SlideCamera) {
            binding.btnSlide.isEnabled = true
        }
    }

    override fun checkStorageAndCapture(runnable: Runnable?) {
        // A press during a countdown cancels it, and a press while recording stops it. Only an
        // idle press reaches the storage check and capture.
        if (isCounting()) {
            if (isVideoMode()) {
                com.bumptech.glide.d.b("首页_倒计时_录_取消")
            }
            com.bumptech.glide.d.b("首页_倒计时_用_取消")
            val intValue = (getRecordStateVM().countDownSeconds.value as Number).toInt()
            // Only 2, 3, 5 and 10 seconds get a length-specific call. Any other value adds nothing
            // beyond the general cancel calls above.
            when (intValue) {
                2 -> {
                    if (isVideoMode()) {
                        com.bumptech.glide.d.b("首页_倒计时_2s_录_取消")
                    }
                    com.bumptech.glide.d.b("首页_倒计时_2s_用_取消")
                }
                3 -> {
                    if (isVideoMode()) {
                        com.bumptech.glide.d.b("首页_倒计时_3s_录_取消")
                    }
                    com.bumptech.glide.d.b("首页_倒计时_3s_用_取消")
                }
                5 -> {
                    if (isVideoMode()) {
                        com.bumptech.glide.d.b("首页_倒计时_5s_录_取消")
                    }
                    com.bumptech.glide.d.b("首页_倒计时_5s_用_取消")
                }
                10 -> {
                    if (isVideoMode()) {
                        com.bumptech.glide.d.b("首页_倒计时_10s_录_取消")
                    }
                    com.bumptech.glide.d.b("首页_倒计时_10s_用_取消")
                }
            }
            infoToast(getString(R.string.cancel_record))
            // Checked again so cancelCountDown runs only while a countdown is still in progress.
            if (isCounting()) {
                cancelCountDown()
            }
        } else if (isRecording()) {
            com.bumptech.glide.d.b("首页_停录")
            stopVideoRecording()
        } else {
            // Free space is block size times available blocks on the external storage root, read
            // fresh on each capture attempt.
            val freeBytes = try {
                val externalStorageDirectory = Environment.getExternalStorageDirectory()
                val fs = StatFs(externalStorageDirectory.path)
                fs.blockSizeLong * fs.availableBlocksLong
            } catch (e: Exception) {
                e.printStackTrace()
                Long.MAX_VALUE
            }
            // More than 0.15 GB of free external storage is required to capture
            val enoughMemory = freeBytes * 1.0f / 1073741824 > 0.15f
            if (!enoughMemory) {
                infoToast(CamApp.appHolder.getAppContext().getString(R.string.not_enough_memory))
            } else {
                val callback = CameraActionRunnable(this, runnable, 0)
                // Any open delay or temperature panel is closed before a video or countdown
                // capture. A plain photo capture leaves it as is.
                if (isVideoMode() || getRecordStateVM().isCountDownEnabled()) {
                    when (activeMode) {
                        CameraPanel2.DELAY -> getRecordStateVM().delayPanelVisible.update(false)
                        CameraPanel2.TEMPERATURE -> getCameraVM().setTemperaturePanelVisible(false)
                        else -> { }
                    }
                }

                // These controls are disabled on every path that passes the storage check.
                // cancelCountDown re-enables btnSlide only for a SlideCamera.
                binding.btnMenu.isEnabled = false
                binding.btnAlbum.isEnabled = false
                binding.btnSlide.isEnabled = false
                binding.btnRatio.isEnabled = false
                binding.btnTimer.isEnabled = false

                // With a countdown, the callback runs right away. It is also passed, wrapped, as
                // the end action of runAnimations.
                if (isVideoMode()) {
                    if (getRecordStateVM().isCountDownEnabled()) {
                        callback.run()
                    }
                    run {
                        if (com.bumptech.glide.d.d0()) {
                            val btnType = getCameraVM().getCaptureButtonStyle()
                            if (SkinIconHelper.hasPagAnimation(btnType)) {
                                val context = getContext()
                                if (context != null) {
                                    // The PAG view is built once, filling the container, and
                                    // reused on later presses. The callback and path are set only
                                    // at creation.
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
                                        captureTask!!.setPagPath("assets://pag/picture_btn/btn.pag", 1)
                                    }
                                    captureTask?.play()
                                }
                                // Once the PAG branch is taken, the static record icon is skipped,
                                // even when there is no context and nothing plays.
                                return@run
                            }
                        }
                        SkinIconHelper.showRecordIcon(binding.ivCaptureState, getCameraVM().getCaptureButtonStyle())
                    }
                    // Without a countdown, the video callback runs only through this end action,
                    // after the panel animations.
                    runAnimations(arrayOf(getModeItems(), vipButtonsLazy.value, galleryPanelLazy.value),
                        CameraPanelRunnable(this, 13), CameraActionRunnable(this, callback, 1))
                } else if (getRecordStateVM().isCountDownEnabled()) {
                    callback.run()
                    run {
                        if (com.bumptech.glide.d.d0()) {
                            val btnType = getCameraVM().getCaptureButtonStyle()
                            if (SkinIconHelper.hasPagAnimation(btnType)) {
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
                                        leftAnimTask!!.setPagPath("assets://pag/picture_btn/btn_count_down.pag", 1)
                                    }
                                    leftAnimTask?.play()
                                }
                                // As in video mode, the static countdown icon is shown only when
                                // the PAG branch is not taken.
                                return@run
                            }
                        }
                        SkinIconHelper.showCountDownIcon(binding.ivCaptureState, getCameraVM().getCaptureButtonStyle())
                    }
                    runAnimations(arrayOf(getModeItems(), vipButtonsLazy.value, galleryPanelLazy.value),
                        CameraPanelRunnable(this, 14), CameraPanelRunnable(this, 15))
                } else {
                    SkinIconHelper.showIdleIcon(binding.ivCaptureState, getCameraVM().getCaptureButtonStyle())
                    // A plain photo capture skips the animations, so slide and mode switch are
                    // disabled here before the callback runs at once.
                    binding.btnSlide.isEnabled = false
                    binding.btnModeSwitch.isEnabled = false
                    callback.run()
                }
            }
        }
    }

    override fun onStartRecord(safeRootView: ConstraintLayout, callback: CameraFragmentCallbackRunnable) {
        // The cover fade starts before the shot animation, on both the PAG and the static image
        // path.
        fadeInCover(safeRootView, callback)

        if (com.bumptech.glide.d.d0()) {
            getShotPag()?.play()
        } else {
            binding.ivShotAnim.visibility = View.VISIBLE
        }
    }

    override fun onCameraDestroy(safeRootView: ConstraintLayout, callback: CameraFragmentCallbackRunnable) {
        val callbackRun = CameraActionRunnable(this, callback, 3)

        // The shot PAG is hidden before the cover fades out. The caller's callback runs wrapped,
        // not directly.
        if (com.bumptech.glide.d.d0()) {
            val shotPagView = getShotPag()
            if (shotPagView != null) shotPagView.visibility = View.INVISIBLE
        }
        fadeOutCover(safeRootView, callbackRun)
    }
}
