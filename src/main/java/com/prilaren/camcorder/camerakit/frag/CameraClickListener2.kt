/*
 * Routes clicks on the camera screen's buttons to actions on a CameraFragment. Each click passes a
 * 500 ms debounce, then the fragment's own handleViewClick, and only clicks that call does not
 * consume reach the id branches. Facing and flash buttons act at once. The gallery, settings,
 * shutter and VIP branches first check the view model's capturing state and isRecordingAllowed
 * against the fragment's enabled flag, then navigate or emit a shutter event.
 */
package com.prilaren.camcorder.camerakit.frag

import android.util.Log
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.NavMainDirections
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.util.ktx.NavControllerUtils

internal class CameraClickListener2(
    private val f: CameraFragment,
) : (View) -> Unit {

    override fun invoke(v: View) {
        // Ignore clicks that come too quickly after the previous one.
        if (retrofit2.ClickGuard.INSTANCE.isFastClick(500L)) return
        val id = v.id
        // The fragment gets first say; a true result stops the id dispatch below.
        if (f.handleViewClick(v)) return

        if (id == R.id.btn_camera_facing) {
            f.switchCameraFacing()
        } else if (id == R.id.btn_flash_mode) {
            f.toggleFlash()
        } else {
            val hasEnabled = f.enabled
            if (id == R.id.btn_gallery) {
                // Gallery is ignored while a capture runs, and also when enabled is true but
                // recording is not allowed.
                if (f.cameraVM.isCapturing.value) return
                if (!f.isRecordingAllowed() && hasEnabled) return
                val activity = f.activityHost?.activity ?: return
                "TestConstraintLayout".run {
                    Log.d(this, "click gotoProject: ")
                }
                activity.getNavController()?.apply {
                    // The current camera is cast to AnalogCamera, which throws for any other type;
                    // its id becomes the project screen's argument.
                    val id1 = ((activity.cameraViewModel.currentCamera.value) as AnalogCamera).id
                    com.prilaren.camcorder.util.ktx.NavControllerUtils.navigateToDirections(
                        this, EmptyFragmentDirections.actionEmptyFragmentToProjectFragment(id1)
                    )
                }
                // Two analytics events are logged once navigation has been requested.
                com.bumptech.glide.Analytics.logProject("工程页_进入_首页")
                com.bumptech.glide.Analytics.logHome("首页_点击相册")
            } else if (id == R.id.btn_setting) {
                // Settings opens when recording is allowed or the fragment is not enabled. The nav
                // host in upper_container runs the to_setting action, and nothing happens if that
                // container holds no NavHostFragment.
                if (f.isRecordingAllowed() || !hasEnabled) {
                    val cameraSettingsFragment = f.parentFragmentManager.findFragmentById(R.id.upper_container)
                    f.run {
                        val navHostFragment =
                            cameraSettingsFragment as? NavHostFragment ?: return
                        NavControllerUtils.navigateToAction(navHostFragment.navController, R.id.to_setting)
                    }
                }
            } else if (id == R.id.btn_camera) {
                if (f.cameraVM.isCapturing.value) return
                // tryEmit sends the shutter signal without suspending the click handler.
                f.cameraVM.shutterEvent.tryEmit(true)
            } else if (id == R.id.btn_vip) {
                if (f.cameraVM.isCapturing.value) return
                // Same guard as the gallery button, applied before the purchase screen opens.
                if (!f.isRecordingAllowed() && hasEnabled) return
                f.activityHost?.apply {
                    val navC = activity.getNavController() ?: return
                    NavControllerUtils.navigateToDirections(
                        navC, NavMainDirections.actionGlobalPurchase("首页_内购", true)
                    )
                }
            }
        }
    }
}
