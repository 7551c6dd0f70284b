/*
 * Collects flow values through one class, using the integer mode to pick a handler, with target
 * and host holding that handler's state and owning screen. Each branch casts value, target and
 * host to fixed types, so the mode must match the objects passed to the constructor, or the first
 * emission throws ClassCastException. Purchase results in modes 0, 2, 3 and 4 go to
 * handlePurchase, which starts a coroutine in the host activity. Mode 1 shows a one-time editor
 * hint, mode 5 applies a capture-mode value to a camera fragment, and any other mode updates the
 * camera update dialog's lock groups from a purchase state.
 */
package com.prilaren.camcorder.activity

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.activity.camera.CameraActivity
import com.prilaren.camcorder.activity.camera.WeChatPayResultJob
import com.prilaren.camcorder.camerakit.frag.CameraFragment
import com.prilaren.camcorder.camerakit.frag.CommonCameraFragment
import com.prilaren.camcorder.camerakit.frag.CommonFragmentAction
import com.prilaren.camcorder.camerakit.manager.AnalogCameraUnlocks
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.model.camera.SlideCamera
import com.prilaren.camcorder.model.pro.P
import com.prilaren.camcorder.model.pro.isPro
import com.prilaren.camcorder.purchase.PurchaseContextElement
import com.prilaren.camcorder.purchase.PurchaseManager2
import com.prilaren.camcorder.purchase.PurchaseResult
import com.prilaren.camcorder.skin.SkinIconHelper
import com.prilaren.camcorder.update.CameraUpdateDialog
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import pag.PagHolderView

/**
 * Flow collector shared by several screens; [mode] selects which handling runs
 * and what [target] and [host] hold.
 */
class ActionCollector2(
    val mode: Int,
    val target: Any,
    val host: Any
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when(mode) {
            // Modes 0, 2, 3 and 4 take a PurchaseResult and expect target to be a
            // Ref.ObjectRef<Job?> that holds the running job between emissions.
            0 -> handlePurchase(value as PurchaseResult)
            // Shows a one-time hint when entering the editor
            1 -> {
                (value as MediaMetadata?)?.let { metadata ->
                    val activity = host as EditActivity
                    // The BooleanRef is shared across emissions, so once any hint is shown, every
                    // later metadata value is ignored; a null value does nothing.
                    val notify = target as Ref.BooleanRef
                    if (!notify.element) {
                        if (activity.intent.getBooleanExtra("is_partly_failed_when_import", false)) {
                            activity.showToast(activity.getString(R.string.to_edit_part_fail))
                            notify.element = true
                        } else {
                            // Exact float comparison: an aspect of 1.0 shows the cropped hint for
                            // 3000 ms and sets the flag, while exactly 0.8 or 1.25 shows nothing
                            // and leaves the flag false, so a later value can still show it.
                            if (metadata.aspect != 0.8f && metadata.aspect != 1.25f) {
                                activity.showToast(activity.getString(R.string.edit_enter_cropped), duration = 3000)
                                notify.element = true
                            }
                        }
                    }
                }
            }
            2 -> handlePurchase(value as PurchaseResult)
            3 -> handlePurchase(value as PurchaseResult)
            4 -> handlePurchase(value as PurchaseResult)
            // Capture mode change on the camera screen
            5 -> {
                // This local shadows the mode property, so from here on "mode" means the emitted
                // capture value, not the collector's mode.
                val mode = value as Int
                val fragment = target as CommonCameraFragment
                val switchHost = host as Ref.BooleanRef
                // If the current camera is a SlideCamera and the value is 0, nothing in the branch
                // runs, including the flag reset and animator setup at its end.
                val shouldSkipSlide = CameraManager.getCameraById(fragment.cameraVM.modeKey.value).let { it is SlideCamera } && mode == 0
                if (!shouldSkipSlide) {
                    if (com.bumptech.glide.MediaHelpers.isLivePhotoUnsupported() && mode == 2) {
                        // When live photo is unsupported, a request for value 2 reselects the
                        // current camera with value 1, and this emission makes no UI changes.
                        fragment.cameraVM.selectCamera(fragment.cameraVM.currentCamera.value, 1)
                    } else {
                        // Read before the next lines change isSelected. wasSecondary is true only
                        // when the previous value was 0, so the two flags differ only when moving
                        // into or out of value 0. For example, going from 1 to 0 gives false !=
                        // true, so the animation runs, while going from 1 to 2 gives false ==
                        // false, so the static icon is set instead.
                        val wasSecondary = !fragment.binding.ivModePhoto.isSelected
                        val switched = mode == 0
                        fragment.binding.ivModePhoto.isSelected = mode != 0
                        fragment.binding.ivModeLivePhoto.isSelected = mode == 2
                        fragment.binding.ivModeLivePhoto.visibility = if (mode != 0 && !com.bumptech.glide.MediaHelpers.isLivePhotoUnsupported() && fragment.cameraVM.currentCamera.value.supportLiveMode) View.VISIBLE else View.INVISIBLE
                        fragment.cameraView?.apply {
                            val live = mode == 2
                            livePhotoMode = live
                            videoCapture?.livePhotoMode = live
                            // Values 0 and 2 use the back camera and value 1 the front. The camera
                            // is unbound and rebound only when the facing actually changes, and
                            // any focus countdown is then cancelled and hidden.
                            val lenFacing = mode != 1
                            if (isBackCamera != lenFacing) {
                                isBackCamera = lenFacing
                                cameraProvider?.unbindAll()
                                camera = null
                                rebindCamera()
                                focusView?.let {
                                    it.countDownTimer?.cancel()
                                    it.counting = false
                                    it.countDownTimerView.visibility = View.INVISIBLE
                                }
                            }
                        }
                        fragment.updateZoomText(CameraFragment.displayScale)
                        // A true switchHost flag suppresses the animation for one emission only,
                        // because the flag is reset to false at the end of the branch.
                        if (wasSecondary != switched && com.bumptech.glide.Analytics.isHighPerformance() && SkinIconHelper.needsBtnShotPag(fragment.cameraVM.resolveSkinId()) && switchHost.element.not()) {
                            val toPrimary = mode == 0
                            // Each animation view is created once per fragment, fills
                            // flCaptureContainer and is cached on the fragment. Value 0 plays the
                            // opposite-pic asset and any other value plays the pic asset. pag is
                            // null when the fragment has no context, and then nothing plays.
                            val pag = if (toPrimary) {
                                fragment.context?.let { ctx ->
                                    val view = fragment.pagSecondary ?: PagHolderView(ctx).also {
                                        fragment.binding.flCaptureContainer.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                                        it.setCallback(fragment.switchCallback)
                                        it.load("assets://" + "pag/camera_mode/btn_opposite_pic.pag", 1)
                                        fragment.pagSecondary = it
                                    }
                                    view
                                }
                            } else {
                                fragment.context?.let { ctx ->
                                    val view = fragment.pagPrimary ?: PagHolderView(ctx).also {
                                        fragment.binding.flCaptureContainer.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                                        it.setCallback(fragment.previewHelper)
                                        it.load("assets://" + "pag/camera_mode/btn_pic.pag", 1)
                                        fragment.pagPrimary = it
                                    }
                                    view
                                }
                            }
                            if (pag != null) {
                                pag.visibility = View.VISIBLE
                                pag.play()
                            }
                        } else {
                            // Without the animation, the shutter icon is set directly to match the
                            // new value.
                            if (mode == 0) {
                                SkinIconHelper.setShotIcon(fragment.binding.ivCaptureState, fragment.cameraVM.resolveSkinId())
                            } else {
                                SkinIconHelper.setShootPicIcon(fragment.binding.ivCaptureState, fragment.cameraVM.resolveSkinId())
                            }
                        }
                        if (fragment.isPortraitSupported()) {
                            // The portrait guide is hidden on the first mode change while it is
                            // visible, and the preference records that it was shown.
                            if (fragment.binding.portraitGuide.visibility == View.VISIBLE) {
                                fragment.binding.portraitGuide.visibility = View.GONE
                                AppDataPrefs.prefs.putBoolean("has_show_portrait_guide", true)
                            }
                            // Posted so that CommonFragmentAction runs on the UI thread after the
                            // current changes rather than inline.
                            fragment.binding.ivModeLivePhoto.post(CommonFragmentAction(fragment, 0))
                        }
                        switchHost.element = false
                        fragment.setupRecordAnimator()
                    }
                }
            }
            // Purchase state change in the camera update dialog
            else -> {
                // Only the first camera in the dialog's preview adapter decides the state.
                val purchaseState = value as P
                val dialog = target as CameraUpdateDialog
                val cameraId = dialog.previewAdapter.cameras.getOrNull(0)?.id
                if (cameraId != null) {
                    val camera = CameraManager.getCameraById(cameraId)
                    // At most one of purchaseUnlock, unlock and tryNow is true, so only one group
                    // is visible. For example, a user with pro status on a pro, record-to-unlock
                    // camera that is not yet unlocked gets unlock = true and sees lockedGroup.
                    var purchaseUnlock = !purchaseState.isPro() && camera.pro
                    val unlock = !purchaseUnlock && camera.recordToUnlock && !AnalogCameraUnlocks.isUnlocked(camera)
                    val tryNow = !purchaseUnlock && !unlock
                    dialog.binding.tryNowGroup.visibility = if (tryNow) View.VISIBLE else View.GONE
                    dialog.binding.lockedGroup.visibility = if (unlock) View.VISIBLE else View.GONE
                    dialog.binding.purchaseGroup.visibility = if (purchaseUnlock) View.VISIBLE else View.GONE
                    val manager = PurchaseManager2.instance
                    // Prices are refreshed only when the store state is neither the literal "null"
                    // text nor empty.
                    if (manager.stateFlow.value != "null") {
                        if (manager.stateFlow.value.isNotEmpty()) {
                            manager.store.priceLoader.refresh()
                        }
                    }
                    // INVISIBLE rather than GONE keeps the space these price views take in the
                    // layout.
                    dialog.binding.tagBenefit.visibility = View.INVISIBLE
                    dialog.binding.originPrice.visibility = View.INVISIBLE
                    dialog.binding.originalPerYear.visibility = View.INVISIBLE
                } else {
                    // With no camera in the adapter, the dialog falls back to the try-now group.
                    dialog.binding.tryNowGroup.visibility = View.VISIBLE
                    dialog.binding.lockedGroup.visibility = View.GONE
                    dialog.binding.purchaseGroup.visibility = View.GONE
                }
            }
        }
    }

    /** Cancels the previous purchase handling job and starts a new one for [result]. */
    fun handlePurchase(result: PurchaseResult) {
        // In each case the job stored in target gets a cancel request before a replacement is
        // launched in the host's lifecycleScope with a PurchaseContextElement, and the new job is
        // stored back, so a newer result supersedes an older one still running.
        when (mode) {
            0 -> {
                val ref = target as Ref.ObjectRef<Job?>
                ref.element?.cancel()
                val activity = host as AlbumActivity
                ref.element = activity.lifecycleScope.launch(PurchaseContextElement(activity), block = PurchaseResultHandler(result, activity))
            }
            2 -> {
                val ref = target as Ref.ObjectRef<Job?>
                ref.element?.cancel()
                val activity = host as EditActivity
                ref.element = activity.lifecycleScope.launch(PurchaseContextElement(activity), block = { purchaseResultCoroutine(result, activity) })
            }
            3 -> {
                val ref = target as Ref.ObjectRef<Job?>
                ref.element?.cancel()
                val activity = host as NewAlbumActivity
                ref.element = activity.lifecycleScope.launch(PurchaseContextElement(activity), block = { PurchaseResultTask(result, activity)(this) })
            }
            else -> {
                // From emit, only mode 4 reaches this branch, with a CameraActivity host.
                val ref = target as Ref.ObjectRef<Job?>
                ref.element?.cancel()
                val activity = host as CameraActivity
                ref.element = activity.lifecycleScope.launch(PurchaseContextElement(activity), block = WeChatPayResultJob(result, activity))
            }
        }
    }

}
