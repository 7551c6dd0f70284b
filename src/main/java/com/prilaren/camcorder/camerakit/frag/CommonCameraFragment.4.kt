package com.prilaren.camcorder.camerakit.frag

import android.animation.ValueAnimator
import android.view.View
import com.bumptech.glide.Glide
import com.google.common.collect.y9
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.databinding.FragmentCommonCameraBinding
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.camera.SlideCamera
import com.prilaren.camcorder.model.frame.CameraFrame
import com.prilaren.camcorder.purchase.PurchaseManager3
import com.prilaren.camcorder.skin.SkinConfigRepository
import com.prilaren.camcorder.skin.SkinIconHelper
import pag.PagHolderView
import paths.ExportPathConfig
import util.LazyCache

class CommonCameraFragment: ImageVideoCameraFragment() {

    lateinit var binding: FragmentCommonCameraBinding

    val cameraListener: TransitionListener

    val panelAnimHandler = y9.K(GalleryPanelButtonsProvider(this))

    val auxiliaryLazy: LazyCache<*>

    var timerMode = 0

    var coroutineTask: kotlinx.coroutines.m1_2? = null

    var countDownPag: PagHolderView? = null

    override fun onCaptureDone() {
        super.onCaptureDone()

        val isLand = cameraVM.isLandscape.value

        val ratio = cameraVM.currentRatio()
        val w: Int
        val h: Int
        // In landscape the ratio is swapped so the checks below see the on-screen shape. For
        // example, a 4:5 ratio taken in landscape gives w=5, h=4 and falls into the 5:4 branch
        // with its landscape variant.
        if (isLand) {
            w = ratio.h
            h = ratio.w
        } else {
            w = ratio.w
            h = ratio.h
        }

        com.bumptech.glide.d.b("首页_开始")
        com.bumptech.glide.d.b("首页_用_相机${cameraVM.currentCamera.value.id}")
        if (isVideoMode) {
            com.bumptech.glide.d.b("首页_开录")
            com.bumptech.glide.d.b("首页_开录_相机${cameraVM.currentCamera.value.id}")

        } else {
            // In photo mode, the needsAudioPermission() result decides between the live string and
            // the photo string.
            if (needsAudioPermission()) {
                com.bumptech.glide.d.b("首页_拍live")
            } else {
                com.bumptech.glide.d.b("首页_拍照")
            }
            com.bumptech.glide.d.b("首页_拍摄_相机${cameraVM.currentCamera.value.id}")
        }

        if (cameraVM.currentCamera.value is SlideCamera) {
            com.bumptech.glide.d.Z("slide_开始")
            if (!isVideoMode) {
                if (needsAudioPermission()) {
                    com.bumptech.glide.d.Z("slide_拍live")
                } else {
                    com.bumptech.glide.d.Z("slide_拍照")
                }
                // This uses the post-swap w and h with a full-width colon.
                com.bumptech.glide.d.Z("slide_开始_${w}：${h}")
            }
        }

        if (cameraVM.portraitEnabled.value) {
            com.bumptech.glide.d.K("首页_开始_人像开启")
        } else {
            com.bumptech.glide.d.K("首页_开始_人像关闭")
            if (PurchaseManager3.isVip) {
                com.bumptech.glide.d.K("首页_开始_人像关闭_会员")
            } else {
                com.bumptech.glide.d.K("首页_开始_人像关闭_非会员")
            }
        }

        // Only the countdown values 0, 2, 3, 5 and 10 have strings here. Any other value matches
        // no branch.
        when (recordStateVM.countdownSeconds.value) {
            5 -> {
                if (isVideoMode) com.bumptech.glide.d.b("首页_倒计时_5s_录")
                com.bumptech.glide.d.b("首页_倒计时_5s_用")
            }
            10 -> {
                if (isVideoMode) com.bumptech.glide.d.b("首页_倒计时_10s_录")
                com.bumptech.glide.d.b("首页_倒计时_10s_用")
            }
            2 -> {
                if (isVideoMode) com.bumptech.glide.d.b("首页_倒计时_2s_录")
                com.bumptech.glide.d.b("首页_倒计时_2s_用")
            }
            3 -> {
                if (isVideoMode) com.bumptech.glide.d.b("首页_倒计时_3s_录")
                com.bumptech.glide.d.b("首页_倒计时_3s_用")
            }
            0 -> {
                if (isVideoMode) com.bumptech.glide.d.b("首页_倒计时_off_录")
                com.bumptech.glide.d.b("首页_倒计时_off_用")
            }
        }

        // This fires for every non-zero countdown, on top of the per-value strings above,
        // including values the when above does not list.
        if (recordStateVM.countdownSeconds.value != 0) {
            if (isVideoMode) com.bumptech.glide.d.b("首页_倒计时_录")
            com.bumptech.glide.d.b("首页_倒计时_用")
        }

        if (recordStateVM.isFlashOn()) {
            if (isVideoMode) com.bumptech.glide.d.b("首页_闪光灯_开_录")
            com.bumptech.glide.d.b("首页_闪光灯_开_用")
        } else {
            if (isVideoMode) {
                com.bumptech.glide.d.b("首页_闪光灯_关_录")

                if (recordStateVM.isFrontCamera.value) {
                    com.bumptech.glide.d.b("首页_闪光灯_关_录_前")
                } else {
                    com.bumptech.glide.d.b("首页_闪光灯_关_录_后")
                }
            }
            com.bumptech.glide.d.b("首页_闪光灯_关_用")

            if (recordStateVM.isFrontCamera.value) {
                com.bumptech.glide.d.b("首页_闪光灯_关_用_前")
            } else {
                com.bumptech.glide.d.b("首页_闪光灯_关_用_后")
            }
        }

        if (recordStateVM.isFrontCamera.value) {
            if (isVideoMode) com.bumptech.glide.d.b("首页_前后置_前_录")
            com.bumptech.glide.d.b("首页_前后置_前_用")
        } else {
            if (isVideoMode) com.bumptech.glide.d.b("首页_前后置_后_录")
            com.bumptech.glide.d.b("首页_前后置_后_用")
        }

        // When cameraView is null, zoom is treated as 1, so the usage string is skipped and the
        // small bucket is chosen. The buckets are: above 5, above 3 up to 5, and everything else.
        val zoom =  cameraView?.curZoomProgress ?: 1f
        if (zoom > 1f) {
            com.bumptech.glide.d.b("首页_缩放_用")
        }
        if (zoom > 5f) {
            com.bumptech.glide.d.b("首页_缩放_大倍率")
        } else if (zoom > 3f) {
            com.bumptech.glide.d.b("首页_缩放_中倍率")
        } else {
            com.bumptech.glide.d.b("首页_缩放_小倍率")
        }

        // Only 4:5, 5:4, 16:9 and 9:16 (after the swap) produce strings. 4:5 and 9:16 have no
        // orientation variant.
        if (w == 4 && h == 5) {
            if (isVideoMode) com.bumptech.glide.d.b("首页_录_4：5")
            com.bumptech.glide.d.b("首页_4：5")
        } else if (w == 5 && h == 4) {
            if (isVideoMode) {
                com.bumptech.glide.d.b("首页_录_5：4")
                if (isLand) {
                    com.bumptech.glide.d.b("首页_录_5：4_横")
                } else {
                    com.bumptech.glide.d.b("首页_录_5：4_竖")
                }
            }
            com.bumptech.glide.d.b("首页_5：4")
            if (isLand) {
                com.bumptech.glide.d.b("首页_5：4_横")
            } else {
                com.bumptech.glide.d.b("首页_5：4_竖")
            }
        } else if (w == 16 && h == 9) {
            if (isVideoMode) {
                com.bumptech.glide.d.b("首页_录_16：9")
                if (isLand) {
                    com.bumptech.glide.d.b("首页_录_16：9_横")
                } else {
                    com.bumptech.glide.d.b("首页_录_16：9_竖")
                }
            }
            com.bumptech.glide.d.b("首页_16：9")
            if (isLand) {
                com.bumptech.glide.d.b("首页_16：9_横")
            } else {
                com.bumptech.glide.d.b("首页_16：9_竖")
            }
        } else if (w == 9 && h == 16) {
            if (isVideoMode) {
                com.bumptech.glide.d.b("首页_录_9：16")
            }
            com.bumptech.glide.d.b("首页_9：16")
        }

        val camId = cameraVM.currentCamera.value.id
        val frameId = cameraVM.currentFrame.value.id
        if (isVideoMode) {
            // A frame string is sent only when the current frame differs from noneFrame. Otherwise
            // the camera-only "no frame" form is used.
            if (frameId != CameraFrame.noneFrame.id) {
                com.bumptech.glide.d.x("首页_录_边框$frameId")
                com.bumptech.glide.d.x("首页_录_相机${camId}_边框${frameId}")
            } else {
                com.bumptech.glide.d.x("首页_录_相机${camId}_无边框")
            }
        } else {
            if (frameId != CameraFrame.noneFrame.id) {
                com.bumptech.glide.d.x("首页_用_边框${frameId}")
                com.bumptech.glide.d.x("首页_用_相机${camId}_边框${frameId}")
            } else {
                com.bumptech.glide.d.x("首页_用_相机${camId}_无边框")
            }
        }

        val effectId = cameraVM.currentEffect.value.id
        com.bumptech.glide.d.s("首页_用_效果${effectId}")

        val usedAutoWb = cameraVM.autoWhiteBalance.value
        if (usedAutoWb) {
            com.bumptech.glide.d.b("首页_开始_色温_auto")
        } else {
            com.bumptech.glide.d.b("首页_开始_色温_非auto")
        }

        val fps = cameraVM.currentCamera.value.frameRate
        // The current camera's frame rate is applied on every capture. This does nothing when
        // cameraView is null.
        cameraView?.setCaptureVideoFrameRate(fps)

        if (isVideoMode) {
            // In video timer mode, CameraPanelRunnable 17 is passed as the start runnable of the
            // fade-in.
            if (recordStateVM.isTimerMode()) {
                val lists: Array<ArrayList<*>> = arrayOf(controlViews(), lazyLayoutCache.value)
                animateViewsIn(lists, CameraPanelRunnable(this, 17), null)
            }
        } else {
            if (recordStateVM.isTimerMode()) {
                // The shot animation plays only when d0() is true and the skin needs it. Otherwise
                // the static capture icon for the skin is set.
                if (com.bumptech.glide.d.d0() && SkinIconHelper.needsBtnShotPag(cameraVM.currentSkinId())) {
                    captureStatePag()?.play()
                } else {
                    SkinIconHelper.setShootPicIcon(binding.ivCaptureState, cameraVM.currentSkinId())
                }

                val lists: Array<ArrayList<*>> = arrayOf(controlViews(), lazyLayoutCache.value)
                // In photo timer mode the same view lists are animated out, with
                // CameraPanelRunnable 18 as the last argument.
                animateViewsOut(lists, null, CameraPanelRunnable(this, 18))
            }

            // 闪光灯开启且拍 live 时，向相机视图发送 1001
            if (recordStateVM.isFlashOn() && needsAudioPermission()) {
                cameraView?.sendEvent(1001)
            }
        }
    }

    override fun onVideoStart() {
        refreshCaptureControls()
    }

    var captureTask: PagHolderView? = null
    var fallbackAnimator: ValueAnimator? = null
    val lazyLayoutCache: LazyCache<ArrayList<*>>
    var blinkAnimator: ValueAnimator? = null
    var leftAnimTask: PagHolderView? = null

    fun animateViewsIn(
        lists: Array<ArrayList<*>>,
        startRun: Runnable?,
        endRun: Runnable?
    ) {
        // Both animators are cancelled before a new one starts, so two transitions never run at
        // once. The new animator is kept in blinkAnimator so the next call can cancel it.
        blinkAnimator?.cancel()
        blinkAnimator = null
        fallbackAnimator?.cancel()
        fallbackAnimator = null
        // The animator runs 0 to 1 over 200 ms. AnimationListener receives startRun and endRun,
        // and either may be null.
        val animator1 = ValueAnimator.ofFloat(0f, 1f)
        animator1.addUpdateListener(AnimBeansUpdater(lists, 1))
        animator1.addListener(AnimationListener(this, startRun, endRun, 1))
        animator1.duration = 200
        animator1.start()
        blinkAnimator = animator1
    }

    fun clearPagViews() {
        (leftAnimTask)?.release()
        leftAnimTask = null
        countDownPag?.release()
        countDownPag = null
        (binding.pagContainer).removeAllViews()
    }

    /**
     * Every option is cleared first so that at most one stays selected. Only states 0, 2, 3, 5 and
     * 10 select one; any other state leaves all of them unselected.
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
        // The skin image is used only for a non-default config that maps this state. Its path is
        // the skin directory, then the skin id, '/', then the mapped file name. All other cases
        // use the built-in icons, and unknown states get the "off" icon.
        if (config != SkinIconHelper.defaultConfig() && config.btnTagCountRes.containsKey(state)) {
            Glide.with(btnDelay)
                .load(
                    androidx.compose.ui.node.b.p(skinDir, '/')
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
        when (state) {
            0 -> binding.delayOptionOff.isSelected = true
            2 -> binding.delayOption2s.isSelected = true
            3 -> binding.delayOption3s.isSelected = true
            5 -> binding.delayOption5s.isSelected = true
            10 -> binding.delayOption10s.isSelected = true
        }
    }

    fun updateModeSwitchViews(camera: AnalogCamera) {
        // The switch controls need a camera that supports both photo and video. They are made
        // INVISIBLE rather than GONE, so they keep their layout space.
        val hasDivider = camera.supportPhotoMode && camera.video
        // live 标签：两种模式都支持、未点击过、安装版本不低于 19 时显示
        val hasLiveState = hasDivider &&
            !AppDataPrefs.prefs.getBoolean("has_click_live_tag", false) &&
            AppDataPrefs.prefs.getInt("app_install_version", 0) >= 19 &&
            !com.bumptech.glide.e_2.c0()
        binding.ivSwitchMode.visibility = if (hasDivider) View.VISIBLE else View.INVISIBLE
        binding.tvSwitchMode.visibility = if (hasDivider) View.VISIBLE else View.INVISIBLE
        binding.ivLiveTag.visibility = if (hasLiveState) View.VISIBLE else View.INVISIBLE
    }
}
