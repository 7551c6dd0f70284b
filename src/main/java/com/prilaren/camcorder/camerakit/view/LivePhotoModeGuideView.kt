/*
 * Draws a full-screen shade with a soft-edged round hole and guide text, with the viewPosition
 * child centred on the hole and turned by angle. onDraw fills the shade, moves viewPosition onto
 * the centre of opacityRect, then clears a circle there. The view draws children after onDraw, so
 * viewPosition and the text stay on top of the shade. setVisibility(VISIBLE) starts a 300 ms
 * 0-to-1 animator and an endless 750 ms one, both feeding LivePhotoAnimListener.
 * setVisibility(GONE) starts a 150 ms 1-to-0 animator, and the real switch to GONE goes through
 * superSetVisibility once it ends.
 */
package com.prilaren.camcorder.camerakit.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.ViewLivePhotoModeGuideBinding
import com.prilaren.utils.AppUtils

class LivePhotoModeGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Fills the whole view in onDraw before the hole is cleared.
     */
    internal val shadowPaint: Paint = Paint().apply {
        color = -0x56000000
    }
    /**
     * CLEAR erases pixels to transparent, and the 15 px blur feathers the rim of the circle.
     */
    private val clearPaint: Paint = Paint().apply {
        alpha = 255
        maskFilter = BlurMaskFilter(15f, BlurMaskFilter.Blur.NORMAL)
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    /**
     * Rotation in degrees that onDraw gives viewPosition; a new value shows only after a redraw.
     */
    var angle: Float = 0f

    /**
     * Built while width and height are still 0, so it means nothing until onDraw resets it.
     */
    private var boundsRect: Rect = Rect(0, 0, width, height)

    /**
     * Only its centre is read: both the hole and viewPosition sit on it. It starts empty, so until
     * it is changed both sit at (0, 0).
     */
    val opacityRect: Rect = Rect(0, 0, width, height)

    internal var startTime: Long = System.currentTimeMillis()

    /**
     * Kept so that a repeated VISIBLE or a GONE can cancel the endless animator instead of leaving
     * it running.
     */
    private var rotationAnimator: ValueAnimator? = null

    internal var binding: ViewLivePhotoModeGuideBinding

    init {
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // View.inflate with this view as parent attaches the layout and returns this view, so the
        // binding root, the click target below and the view are one object.
        val view = View.inflate(context, R.layout.view_live_photo_mode_guide, this)
        binding = ViewLivePhotoModeGuideBinding.bind(view)
        tag = "LivePhotoModeGuideView"
        // A ViewGroup skips onDraw by default, so without this neither the shade nor the hole
        // would be drawn.
        setWillNotDraw(false)
        // With its own layer, CLEAR erases only this view's pixels, so the hole shows whatever
        // lies beneath the view.
        setLayerType(LAYER_TYPE_HARDWARE, null)

        // Outside a Chinese UI both lines get 12 dip text and AppUtils.toRoundedInt(20) as height,
        // otherwise 15 dip and toRoundedInt(25). The params are reassigned so the new heights
        // apply.
        if (AppHelpers.isNotChineseUi()) {
            binding.tvText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            binding.tvText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            val text1LayoutParams = binding.tvText1.layoutParams as LayoutParams
            text1LayoutParams.height = AppUtils.toRoundedInt(20)
            binding.tvText1.layoutParams = text1LayoutParams
            val text2LayoutParams = binding.tvText2.layoutParams as LayoutParams
            text2LayoutParams.height = AppUtils.toRoundedInt(20)
            binding.tvText2.layoutParams = text2LayoutParams
        } else {
            binding.tvText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            binding.tvText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            val text1LayoutParams = binding.tvText1.layoutParams as LayoutParams
            text1LayoutParams.height = AppUtils.toRoundedInt(25)
            binding.tvText1.layoutParams = text1LayoutParams
            val text2LayoutParams = binding.tvText2.layoutParams as LayoutParams
            text2LayoutParams.height = AppUtils.toRoundedInt(25)
            binding.tvText2.layoutParams = text2LayoutParams
        }

        startTime = System.currentTimeMillis()
        // A tap, once the guide is fully shown (enabled), closes it; taps do not reach views under it.
        view.setOnClickListener { visibility = GONE }
    }

    override fun onDraw(canvas: Canvas) {
        // Reset on every draw so the shade follows the current size after a resize.
        boundsRect.set(0, 0, width, height)
        canvas.drawRect(boundsRect, shadowPaint)
        // Size toRoundedInt(70) minus the half-size toRoundedInt(35) centres viewPosition on the
        // circle of that radius. For example, centre (500, 800) with a half-size of 105 gives
        // margins 395 and 695.
        val layoutParams = binding.viewPosition.layoutParams as LayoutParams
        layoutParams.width = AppUtils.toRoundedInt(70)
        layoutParams.height = AppUtils.toRoundedInt(70)
        layoutParams.leftMargin = opacityRect.centerX() - AppUtils.toRoundedInt(35)
        layoutParams.topMargin = opacityRect.centerY() - AppUtils.toRoundedInt(35)
        binding.viewPosition.layoutParams = layoutParams
        binding.viewPosition.rotation = angle
        //镂空区域
        canvas.drawCircle(
            opacityRect.centerX().toFloat(),
            opacityRect.centerY().toFloat(),
            AppUtils.toRoundedInt(35).toFloat(),
            clearPaint
        )
    }

    /**
     * Only VISIBLE and GONE are handled; any other value, such as INVISIBLE, is ignored and never
     * reaches the superclass.
     */
    override fun setVisibility(visibility: Int) {
        when (visibility) {
            View.VISIBLE -> {
                // A disabled clickable view takes touches but fires no click, so taps are
                // swallowed without closing the guide.
                binding.root.isEnabled = false
                // Undoes any partly finished fade-out.
                alpha = 1f
                super.setVisibility(visibility)
                val anim: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
                anim.setDuration(300)
                anim.addUpdateListener(
                    LivePhotoAnimListener(
                        this, 0
                    )
                )
                anim.start()
                // Cancelling first stops two endless animators from driving the view after
                // repeated VISIBLE calls.
                rotationAnimator?.cancel()
                val rotationAnim: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
                rotationAnim.setDuration(750)
                rotationAnim.repeatCount = ValueAnimator.INFINITE
                rotationAnim.addUpdateListener(
                    LivePhotoAnimListener(
                        this,
                        1
                    )
                )
                rotationAnim.start()
                rotationAnimator = rotationAnim
            }


            View.GONE -> {
                // The view stays visible until the 1-to-0 animator completes.
                rotationAnimator?.cancel()
                rotationAnimator = null
                val anim: ValueAnimator = ValueAnimator.ofFloat(1f, 0f)
                anim.setDuration(150)
                anim.addUpdateListener(MultiTargetAnimatorListener(this, visibility, 0))
                anim.start()
            }
        }
    }

    /**
     * Kotlin allows super calls only inside the class body. This lets the companion set visibility
     * without the animated override, which would start another fade.
     */
    internal fun superSetVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    companion object {
        internal fun applyAlphaUpdate(
            view: LivePhotoModeGuideView,
            visibility: Int,
            anim: ValueAnimator
        ) {
            // Each frame sets alpha to the animated value and redraws; at fraction 1 the
            // visibility is applied. In a 150 ms 1-to-0 run, alpha reaches 0 before the view
            // becomes GONE. An animator cancelled early never reaches 1, so the visibility stays
            // as it was.
            view.alpha = anim.getAnimatedValue() as kotlin.Float
            view.invalidate()
            if (anim.animatedFraction == 1f) {
                view.superSetVisibility(visibility)
            }
        }

    }

}
