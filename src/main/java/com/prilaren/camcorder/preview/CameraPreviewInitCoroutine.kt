/*
 * Sets up the preview screen. It stores a per-camera flag that the preview was played and binds
 * the config. It then sizes and starts the PAG animation and places the text views. All sizes
 * scale with screen width, and the detail button is wired last.
 */
package com.prilaren.camcorder.preview

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.prilaren.camcorder.data.PopDataPrefs
import kotlinx.coroutines.launch
import com.prilaren.utils.AppUtils
import com.prilaren.utils.ScreenUtils

class CameraPreviewInitCoroutine(
    private val fragment: CameraPreviewFragment
) {

    suspend fun run() {
        // 标记当前相机的预览已播放过
        val cameraId = fragment.args.cameraId
        // The key ends with the camera id, so each camera keeps its own flag.
        PopDataPrefs.INSTANCE.putBoolean("has_play_camera_preview" + cameraId, true)

        CameraPreviewFragment.bindConfig(fragment)

        // adapt pag size
        val screenWidth = ScreenUtils.getScreenWidth()
        val pagWidth = screenWidth / 1242.0f * 1036.8f
        // The start margin is the width the animation leaves unused, which right-aligns it.
        val pagStart = screenWidth - pagWidth
        // Example: a 1080-wide screen gives pagWidth ≈ 901.6, pagStart ≈ 178.4 and pagHeight ≈
        // 1855.7, stored as 1855 and 178.
        val pagHeight = pagWidth / 0.48582995f

        fragment.binding.pag.updateLayoutParams<ConstraintLayout.LayoutParams> {
            height = pagHeight.toInt()
            marginStart = pagStart.toInt()
        }

        fragment.binding.pag.setPath("assets://pag/open_tear.pag")
        fragment.binding.pag.setScaleMode(1)
        fragment.binding.pag.addListener(PagAnimationListener(fragment))

        fragment.viewLifecycleOwner.lifecycle.addObserver(PagLifecycleObserver(fragment))

        // adapt top margin
        fragment.binding.textDescription.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // At a screen width of 1078.875 the scaled part is 997.5 px, and the two dp offsets
            // are subtracted from it.
            topMargin =
                (ScreenUtils.getScreenWidth() / 1078.875f * (380 * 2.625f) -
                        AppUtils.dp2px(42) -
                        AppUtils.dp2px(2)).toInt()
        }

        val surfaceSelectTop = ScreenUtils.getScreenWidth() / 1078.875f * (662 * 2.625f) - AppUtils.dp2px(42)
        // post queues the updater on the UI thread, so it runs after this setup returns.
        fragment.binding.textTear1.post(TearLayoutUpdater(fragment, surfaceSelectTop))

        fragment.binding.btnDetail.setOnClickListener {
            // Each click starts a new coroutine in the fragment's lifecycleScope, and navigation
            // still waits for RESUMED.
            fragment.lifecycleScope.launch { CameraDetailNavigator(fragment).navigate() }
        }
    }
}
