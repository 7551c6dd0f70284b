/*
 * Splash routine that waits for the fragment to be resumed, then picks the first screen to
 * navigate to. It goes to the flash page once when the app is compatible and the one-shot pop flag
 * is set, recording that in prefs. Otherwise it marks the current camera's demo and preview as
 * seen, then goes to the intro only on a first visit to the default camera, and only if the
 * Android 8.1 low-end CPU check does not match; in every other case it goes to the empty fragment.
 */
package com.prilaren.camcorder.camerakit.frag

import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.camerakit.vm.CameraVM
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.data.AppDataPrefs2
import com.prilaren.camcorder.data.PopDataPrefs.INSTANCE as PopDataPrefs
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.util.ktx.awaitState
import com.prilaren.camcorder.util.ktx.navigateToDirections
import com.prilaren.camcorder.util.ktx.navigateToId
import app.cpu2.CpuLevelHelper
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

class SplashNavigationJob(private val fragment: SplashFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the lifecycle reaches RESUMED, so every step below runs only once the
        // fragment is resumed.
        fragment.lifecycle.awaitState(Lifecycle.State.RESUMED)
        // onFirstLaunch runs on each launch until has_show_gp_flash_page is true, and this job
        // writes that key only on the flash-page branch below.
        if (!AppDataPrefs.getBoolean("has_show_gp_flash_page", false)) {
            AppDataPrefs.onFirstLaunch()
        }
        val intro = if (CamApp.isCompatible) {
            // The pop flag is cleared as soon as it is read, so one setting of the flag shows the
            // flash page at most once.
            if (AppDataPrefs2.isPopGpFlashPage) {
                AppDataPrefs2.isPopGpFlashPage = false
                true
            } else false
        } else false
        if (intro) {
            AppDataPrefs.putBoolean("has_show_gp_flash_page", true)
            fragment.findNavController().navigateToDirections(
                ActionOnlyNavDirections(R.id.action_splashFragment_to_gpFlashFragment)
            )
        } else {
            val currentId =
                (fragment.viewModel as CameraVM).currentCamera.value.id
            // Computed before the has_goto_demo flag is written below, so it sees the value from
            // before this launch.
            val isFirstDla =
                currentId == AnalogCamera.defaultCamera.id && !PopDataPrefs.hasGotoDemo(
                    currentId
                )
            PopDataPrefs.putBoolean(
                "has_goto_demo" + currentId,
                true
            )
            PopDataPrefs.putBoolean(
                "has_play_camera_preview" + currentId,
                true
            )
            val cpuName = CpuLevelHelper.getCpuModel().lowercase(Locale.ROOT)
            // Matches CPU model substrings regardless of case, because the name was lowercased
            // with Locale.ROOT.
            val isLowEndCpu = listOf(
                "mt6765",
                "mt6762",
                "mt6761",
                "msm8917",
                "apq8017"
            ).any { cpuName.contains(it) }
            fragment.findNavController().run {
                // && binds tighter than ||, so on SDK 27 with a matched CPU the empty fragment is
                // chosen even on a first visit; on any other device the intro is shown only when
                // isFirstDla is true.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && isLowEndCpu ||
                    !isFirstDla
                ) {
                    navigateToId(R.id.action_global_emptyFragment)
                } else {
                    val action = ActionOnlyNavDirections(R.id.action_splashFragment_to_introFragment)
                    navigateToDirections(action)
                }
            }
        }
    }
}
