/*
 * Animates the preview frame from its current size to the size fitted for a new aspect ratio over
 * 300 ms. It first sets the ratio button icon and shows a snapshot of the current frame. It then
 * computes the target rectangle inside the preview container. Finally it drives a resize listener
 * with a 0 to 1 fraction and attaches two RatioAnimationListener instances for the target ratio.
 */
package com.prilaren.camcorder.camerakit.frag

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Rect
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.model.camera.CameraRatioItem
import com.prilaren.utils.ScreenUtils
import com.prilaren.camcorder.camerakit.view.runOnGl

object RatioChangeAnimator {

    suspend fun animate(
        fragment: ImportPhotoCameraFragment,
        ratioItem: CameraRatioItem,
        toRatio: CameraRatioItem
    ) {
        val vb = fragment.binding

        // 更新比例按钮图标
        val isLandscape = fragment.cameraVM.isLandscape.value
        // The icon comes from ratioItem, not toRatio, and its horizontal variant is used in
        // landscape.
        val iconId = if (isLandscape) ratioItem.horizontalBtnResId else ratioItem.btnResId
        vb.btnRatio.setImageResource(iconId)

        // 捕获当前帧快照
        val snapshot = fragment.cameraView?.glComponent?.runOnGl() as Bitmap?
        vb.ivSnapshot.setImageBitmap(snapshot)

        // 预计算目标尺寸
        val targetRatio = toRatio.w.toDouble() / toRatio.h
        ScreenUtils.widthRatio()
        val containerWidth = vb.previewContainer.width
        val containerHeight = vb.previewContainer.height

        val targetRect = Rect()
        // Fills targetRect with a rectangle of targetRatio centred in the container's current
        // size, so the container must already be laid out.
        AppHelpers.fitCenteredRect(targetRect, containerWidth, containerHeight, targetRatio)

        // Start sizes are read before the animator starts, so the resize interpolates from the
        // frame's on-screen size.
        val startW = vb.previewFrame.width
        val startH = vb.previewFrame.height
        val endW = targetRect.width()
        val endH = targetRect.height()

        val animator = ValueAnimator.ofFloat(0f, 1f)
        // The listener receives both endpoints of each dimension, end before start, and is updated
        // on every animation frame.
        animator.addUpdateListener(ResizeAnimatorListener(fragment, endW, startW, endH, startH))
        animator.addListener(RatioAnimationListener(fragment, toRatio, 1))
        animator.addListener(RatioAnimationListener(fragment, toRatio, 0))
        animator.duration = 300
        animator.start()
    }
}
