/*
 * Drives one of two guide animations from a `ValueAnimator`'s fraction, chosen by `step`. Step 0
 * fades in the shadow, figure and tip texts and slides the figure up. On its last frame it records
 * `startTime` and enables clicks. Any other step fades the mark out while it grows. Each frame
 * ends with `invalidate` so the guide view redraws.
 */
package com.prilaren.camcorder.camerakit.view

import android.animation.ValueAnimator

import androidx.constraintlayout.widget.ConstraintLayout

import com.prilaren.camcorder.helper.toRoundedInt

import kotlin.math.roundToInt

class LivePhotoGuideAnimListener(
    private val guideView: LivePhotoModeGuideView,
    private val step: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (step) {
            0 -> { // 人物出现动画
                // 背景渐暗
                guideView.shadowPaint.alpha = (0.8f * animation.animatedFraction * 255).roundToInt()

                // 更新人物图片透明度
                guideView.binding.figureView.alpha = animation.animatedFraction
                guideView.binding.tipTitleView.alpha = animation.animatedFraction
                guideView.binding.tipTextView.alpha = animation.animatedFraction

                // 调整人物位置
                val layoutParams = guideView.binding.figureView.layoutParams as ConstraintLayout.LayoutParams
                // The top margin moves from `toRoundedInt(28)` at fraction 0 to `toRoundedInt(28)`
                // minus `toRoundedInt(25)` at fraction 1.
                layoutParams.topMargin = (toRoundedInt(28).toFloat() - animation.animatedFraction * toRoundedInt(25)).roundToInt()
                // The params are assigned back so that the changed margin is applied to the view.
                guideView.binding.figureView.layoutParams = layoutParams

                guideView.invalidate()

                // The check uses `>=` so the final frame, at fraction 1, triggers it once the
                // fade-in is done.
                if (animation.animatedFraction >= 1f) {
                    // 开始计时
                    guideView.startTime = System.currentTimeMillis()
                    // 启用点击事件接收
                    guideView.binding.root.isEnabled = true
                }
            }
            else -> { // 标记出现动画
                // 更新标记透明度和大小
                guideView.binding.markView.alpha = (1f - animation.animatedFraction) * 0.8f

                // 调整标记大小（从小到大）
                val markParams = guideView.binding.markView.layoutParams as ConstraintLayout.LayoutParams
                // The width and height grow together from `toRoundedInt(15)` to `toRoundedInt(15)`
                // plus `toRoundedInt(35)`.
                markParams.width = (toRoundedInt(15) + animation.animatedFraction * toRoundedInt(35)).roundToInt()
                markParams.height = (toRoundedInt(15) + animation.animatedFraction * toRoundedInt(35)).roundToInt()
                guideView.binding.markView.layoutParams = markParams

                guideView.invalidate()
            }
        }
    }
}
