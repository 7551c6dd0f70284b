/*
 * A camera detail screen that logs first-use or repeat-use analytics for the loaded camera,
 * selects it in the activity-scoped CameraVM and then runs CameraUnlockAction. On a first use, the
 * action is delayed behind a fading loading overlay. setCameraEnabled posts the enabled state to
 * captureEvents and leaves the screen. The flag it sets makes the next camera value collected
 * while the screen is resumed post that state once more.
 */
package com.prilaren.camcorder.preview

import android.animation.ObjectAnimator
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Analytics
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.view.CameraLoadingView
import com.prilaren.camcorder.camerakit.vm.CameraVM
import com.prilaren.camcorder.data.PopDataPrefs
import com.prilaren.camcorder.helper.popOrNavigateToEmpty
import com.prilaren.camcorder.model.camera.AnalogCamera
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CameraDetailFragment : BaseCameraDetailFragment() {

    private val cameraViewModel by activityViewModels<CameraVM>()
    var hasSetFlag = false
    var isEnabled = false

    override val cameraType: Int = R.id.cameraDetailFragment

    override fun initCameraData() {
        super.initCameraData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below RESUMED and starts again on resume, so a pending flag is
            // consumed by the first value collected after resuming.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                cameraViewModel.currentCamera.collect {
                    if (hasSetFlag) {
                        cameraViewModel.captureEvents.post(isEnabled)
                    }
                    // Cleared on every value collected, so one setCameraEnabled call causes at
                    // most one repost.
                    hasSetFlag = false
                }
            }
        }
    }

    override fun onCameraLoaded(camera: AnalogCamera, isCurrentCamera: Boolean) {
        val prefs = PopDataPrefs.INSTANCE
        // A camera counts as new until the "has_used_camera" + id preference is true. Nothing in
        // this class writes that key.
        val isFirstTime = !prefs.getBoolean("has_used_camera" + camera.id, false)
        if (isFirstTime) {
            Analytics.logSample("样图页_进入_首次_使用")
            Analytics.logSample("样图页_" + camera.id + "_首次_使用")
        } else {
            Analytics.logSample("样图页_进入_样图入口_使用")
            Analytics.logSample("样图页_" + camera.id + "_样图入口_使用")
        }
        Analytics.logSample("样图页_" + camera.id + "_使用")
        cameraViewModel.selectCamera(camera.id)
        val key = camera.id
        val doUseAction = CameraUnlockAction(this, isCurrentCamera, camera)
        // Requires both an unused camera and an unset isDemoShown. Setting isDemoShown means the
        // overlay appears only once, even if several cameras are new.
        if (!prefs.getBoolean("has_used_camera" + key, false) && !isDemoShown) {
            // 首次使用先显示加载动画
            isDemoShown = true
            val loadingView = CameraLoadingView(requireContext(), null)
            binding.loadingView.addView(
                loadingView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            binding.loadingView.alpha = 0f
            val alphaAnimator = ObjectAnimator.ofFloat(
                binding.loadingView, "alpha", 0f, 1f
            )
            alphaAnimator.duration = 300L
            alphaAnimator.start()
            lifecycleScope.launch {
                // The action runs 500 ms after the 300 ms fade starts, so the overlay is fully
                // shown for about 200 ms first.
                delay(500L)
                doUseAction.invoke()
            }
        } else {
            doUseAction.invoke()
        }
    }

    fun setCameraEnabled(isEnabled: Boolean) {
        // Records the state so that the collector in initCameraData can post it again on the next
        // camera value.
        hasSetFlag = true
        this.isEnabled = isEnabled
        if (!isEnabled) {
            cameraViewModel.captureEvents.post(false)
        } else {
            cameraViewModel.captureEvents.post(true)
        }
        // Called after posting, so the event is queued before this screen leaves.
        popOrNavigateToEmpty()
    }
}
