/*
 * Shows a portrait-mode guide with viewPosition centred on the centre of rect and a first text
 * line that marks the portrait_optimization name in the theme's primary colour. It draws no shade:
 * onDraw only moves viewPosition, and a tap hides the view. setVisibility(VISIBLE) runs a 300 ms
 * 0-to-1 animator and an endless 750 ms one through PortraitGuideAnimatorListener.
 * setVisibility(GONE) runs a 150 ms 1-to-0 animator, whose final visibility goes through
 * superSetVisibility. setLeftAlign moves both text lines between start and end alignment against
 * viewUp.
 */
package com.prilaren.camcorder.camerakit.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.ViewPortraitModeGuideBinding
import com.prilaren.utils.AppUtils
import theme.ThemeColors

class PortraitModeGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    internal var startTime: Long = System.currentTimeMillis()

    /**
     * Only its centre is read. It is built while width and height are 0, so until it is changed
     * viewPosition is centred on (0, 0).
     */
    val rect: Rect = Rect(0, 0, width, height)
    internal var binding: ViewPortraitModeGuideBinding
    /**
     * Kept so that a later VISIBLE or GONE can cancel the endless animator.
     */
    private var rippleAnim: ValueAnimator? = null

    init {
        val view = View.inflate(context, R.layout.view_portrait_mode_guide, this)
        binding = ViewPortraitModeGuideBinding.bind(view)
        // Lets this ViewGroup run onDraw, which it otherwise skips.
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_HARDWARE, null)
        val builder = SpannableStringBuilder()
        val appName = context.getString(R.string.portrait_optimization)
        val text = context.getString(R.string.x_open, appName)
        builder.append(text)
        // Case-sensitive search: the x_open text must contain the name exactly as given. If the
        // name starts at index 5 with length 8, characters 5 to 12 get the colour. With
        // INCLUSIVE_EXCLUSIVE, text inserted just before the name takes the colour and text
        // inserted after it does not.
        val start = text.indexOf(appName, 0, false)
        builder.setSpan(
            ForegroundColorSpan(ThemeColors.primaryColor),
            start,
            start + appName.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Copies the builder into an immutable SpannedString before showing it.
        binding.tvText1.text = SpannedString(builder)


        startTime = System.currentTimeMillis()
        // The target is this view itself. While setVisibility(VISIBLE) keeps the root disabled,
        // taps are consumed without closing it.
        view.setOnClickListener { visibility = GONE }
    }

    override fun onDraw(canvas: Canvas) {
        // Size toRoundedInt(28) minus the half-size toRoundedInt(14) centres viewPosition on the
        // centre of rect. For example, centre (300, 600) with a half-size of 42 gives margins 258
        // and 558.
        val layoutParams = binding.viewPosition.layoutParams as LayoutParams
        layoutParams.width = AppUtils.toRoundedInt(28)
        layoutParams.height = AppUtils.toRoundedInt(28)
        layoutParams.leftMargin = rect.centerX() - AppUtils.toRoundedInt(14)
        layoutParams.topMargin = rect.centerY() - AppUtils.toRoundedInt(14)
        binding.viewPosition.layoutParams = layoutParams
    }

    /**
     * true ties the start edges of both text lines to viewUp's start, and false ties their end
     * edges to its end. The opposite constraint is unset each time, because with both set
     * ConstraintLayout would centre the text on viewUp.
     */
    fun setLeftAlign(leftAlign: Boolean) {
        if (leftAlign) {
            val arrowLayoutParams = binding.tvText1.layoutParams as LayoutParams
            arrowLayoutParams.startToStart = binding.viewUp.id
            arrowLayoutParams.endToEnd = LayoutParams.UNSET
            binding.tvText1.layoutParams = arrowLayoutParams
            val downArrowLayoutParams = binding.tvText2.layoutParams as LayoutParams
            downArrowLayoutParams.startToStart = binding.viewUp.id
            downArrowLayoutParams.endToEnd = LayoutParams.UNSET
            binding.tvText2.layoutParams = downArrowLayoutParams
        } else {
            val arrowLayoutParams = binding.tvText1.layoutParams as LayoutParams
            arrowLayoutParams.endToEnd = binding.viewUp.id
            arrowLayoutParams.startToStart = LayoutParams.UNSET
            binding.tvText1.layoutParams = arrowLayoutParams
            val downArrowLayoutParams = binding.tvText2.layoutParams as LayoutParams
            downArrowLayoutParams.endToEnd = binding.viewUp.id
            downArrowLayoutParams.startToStart = LayoutParams.UNSET
            binding.tvText2.layoutParams = downArrowLayoutParams
        }
    }

    /**
     * Only VISIBLE and GONE are handled; other values never reach the superclass.
     */
    override fun setVisibility(visibility: Int) {
        when (visibility) {
            View.VISIBLE -> {
                // A disabled clickable root swallows taps without firing the close click.
                binding.root.isEnabled = false
                // Undoes any partly finished fade-out.
                alpha = 1f
                super.setVisibility(visibility)
                val anim: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
                anim.setDuration(300)
                anim.addUpdateListener(
                    PortraitGuideAnimatorListener(
                        this, 0
                    )
                )
                anim.start()
                // Cancelling first stops repeated VISIBLE calls from leaving two endless animators
                // running.
                rippleAnim?.cancel()
                val rotationAnim: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
                rotationAnim.setDuration(750)
                rotationAnim.repeatCount = ValueAnimator.INFINITE
                rotationAnim.addUpdateListener(
                    PortraitGuideAnimatorListener(
                        this,
                        1
                    )
                )
                rotationAnim.start()
                rippleAnim = rotationAnim
            }


            View.GONE -> {
                // The view stays visible until the 1-to-0 animator completes.
                rippleAnim?.cancel()
                rippleAnim = null
                val anim: ValueAnimator = ValueAnimator.ofFloat(1f, 0f)
                anim.setDuration(150)
                anim.addUpdateListener(MultiTargetAnimatorListener(this, visibility, 1))
                anim.start()
            }
        }
    }

    /**
     * The companion cannot make a super call, so this sets visibility without going through the
     * animated override.
     */
    internal fun superSetVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    companion object {
        internal fun applyAlphaUpdate(
            view: PortraitModeGuideView,
            visibility: Int,
            anim: ValueAnimator
        ) {
            // Each frame sets alpha and redraws; the visibility is applied only at fraction 1. A
            // cancelled animator therefore leaves the visibility unchanged.
            view.alpha = anim.getAnimatedValue() as kotlin.Float
            view.invalidate()
            if (anim.animatedFraction == 1f) {
                view.superSetVisibility(visibility)
            }
        }

    }

}
