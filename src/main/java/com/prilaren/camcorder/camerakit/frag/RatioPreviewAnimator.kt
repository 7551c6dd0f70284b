/*
 * Animates the camera preview to a new aspect ratio item. It updates the ratio button icon, shows
 * the bitmap from the custom preview's runOnGl behind the preview, then fits a rectangle of the
 * item's ratio inside the camera frame minus edge margins. A ValueAnimator feeds
 * CommonCameraSizeUpdater the container's current size and that target; only one such animator is
 * kept on the fragment.
 */
package com.prilaren.camcorder.camerakit.frag

import android.animation.ValueAnimator
import android.graphics.Rect
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.model.camera.CameraRatioItem
import com.prilaren.camcorder.skin.SkinIconHelper
import com.prilaren.utils.ScreenUtils
import android.graphics.Bitmap

class RatioPreviewAnimator(
    private val fragment: CommonCameraFragment,
    private val item: CameraRatioItem,
    private val animDuration: Long
) {

    suspend operator fun invoke() {
        fragment.binding.btnRatio.apply {
            val skin = fragment.cameraVM.currentSkin()
            val isFront = fragment.cameraVM.isLandscape.value

            SkinIconHelper.setRatioIcon(skin, item, isFront, this)
        }

        val bitmap = fragment.cameraView?.customPreview?.runOnGl() as Bitmap?
        fragment.binding.ivPreviewBg.setImageBitmap(bitmap)

        val duration = animDuration
        // A 9:16 item, w=9 and h=16, gives exactly 0.5625, which selects the smaller radius below.
        val ratio = item.w.toDouble() / item.h.toDouble()
        val density = ScreenUtils.getDensity()
        val cornerDiff = com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.scaledSize(7, density)
        // 9:16 uses the same spacing as the sides
        val radius =
            if (ratio == 0.5625) cornerDiff else com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.scaledSize(42, density)

        // Before layout the frame reports zero sizes, so a size is estimated from the screen; a
        // normal screen 1000 px wide gives cw=893 and ch=1187.
        var (cw, ch) = if (fragment.binding.cameraFrame.width != 0 && fragment.binding.cameraFrame.height != 0) {
            fragment.binding.cameraFrame.width to fragment.binding.cameraFrame.height
        } else {
            if (ScreenUtils.isTallScreen()) {
                val ch = ScreenUtils.getScreenHeight() * 0.1662f
                (ch * 0.75251514f).toInt() to ch.toInt()
            } else {
                val cw = ScreenUtils.getScreenWidth() * 0.8937f
                cw.toInt() to (cw / 0.75251514f).toInt()
            }
        }

        // The horizontal margin is cornerDiff on each side, and the vertical margin is radius plus
        // cornerDiff.
        cw -= cornerDiff * 2
        ch -= radius + cornerDiff
        val rect = Rect()

        // 根据容器尺寸和图片比例，计算最佳显示区域（保持比例且适应容器）
        AppHelpers.fitCenteredRect(rect, cw, ch, ratio)

        // The container's current size is passed with the target size to the updater.
        val iw = fragment.binding.cameraPreviewContainer.width
        val ih = fragment.binding.cameraPreviewContainer.height
        val tw = rect.width()
        val th = rect.height()

        // Ending the previous animation jumps it to its final value and runs its end listeners
        // before the new one starts.
        fragment.zoomAnimator?.end()
        val zoomAnimator = ValueAnimator.ofFloat(0f, 1f)
        zoomAnimator.addUpdateListener(
            CommonCameraSizeUpdater(
                fragment,
                tw,
                iw,
                th,
                ih,
                cornerDiff,
                radius
            )
        )
        zoomAnimator.addListener(CameraAnimatorListener(1, fragment, item))
        zoomAnimator.addListener(CameraAnimatorListener(0, fragment, item))
        zoomAnimator.duration = duration
        zoomAnimator.start()

        // Stored so that the next call can end this animation.
        fragment.zoomAnimator = zoomAnimator
    }

}
