/*
 * A white-balance temperature control with a slider, a label, an auto toggle and a back button.
 * The slider's horizontal bias holds progress from 0 to 1, which maps linearly to 2000–10000 K on
 * the label. Progress is kept in a field and reported to the callback through updateFloatState.
 * setAuto animates progress back to 0.5 while the label reads auto. animateRotation turns the
 * label and shifts its margin in step.
 */
package com.prilaren.camcorder.camerakit.wbtemperature

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.camerakit.frag.CameraFragmentCallback
import com.prilaren.camcorder.databinding.ViewTemperatureSeekbarBinding
import com.prilaren.utils.AppUtils

@SuppressLint("ClickableViewAccessibility")
class TemperatureSeekbar @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0) {

    /**
     * Every use casts this to CameraFragmentCallback, so any other non-null type throws
     * ClassCastException.
     */
    @JvmField
    var callback: TemperatureChangeListener? = null

    /**
     * View binding.
     */
    val r: ViewTemperatureSeekbarBinding =
        ViewTemperatureSeekbarBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.view_temperature_seekbar, this, false)
                .also { addView(it) }
        )
    /**
     * The same binding object as r, exposed as a Java field.
     */
    @JvmField
    val binding = r

    /**
     * Last progress in 0..1. The default 0.5 maps to 6000 K and is also the target of the auto
     * animation.
     */
    private var progress: Float = 0.5f
    @JvmField
    var animator: ValueAnimator? = null


    init {
        // Lets children draw outside this layout's bounds, such as the rotated, shifted label.
        clipChildren = false

        r.mask.setOnTouchListener(TemperatureTouchListener(this, 0))
        r.bg.setOnTouchListener(TemperatureTouchListener(this, 1))
        AppHelpers.setThrottledClickListener(r.ivAutoTemperature) {
            // Ignore repeated clicks within 500 ms
            if (retrofit2.ClickGuard.INSTANCE.isFastClick(500L)) {
                return@setThrottledClickListener
            }
            r.ivAutoTemperature.isSelected = !r.ivAutoTemperature.isSelected
            callback?.let { listener ->
                (listener as CameraFragmentCallback).updateBooleanState(r.ivAutoTemperature.isSelected)
            }
        }
        AppHelpers.setThrottledClickListener(r.ivTemperatureBack) {
            if (retrofit2.ClickGuard.INSTANCE.isFastClick(500L)) {
                return@setThrottledClickListener
            }
            callback?.let { listener ->
                (listener as CameraFragmentCallback).fragment.getCameraVM().setColorTempOpen(false)
            }
        }
    }

    fun updateTemperature(progress: Float) {
        // A value of 1.3 clamps to 1 and shows 10000 K; 0.25 shows 4000 K.
        val p = progress.coerceIn(0f, 1f)
        with(r) {
            (slider.layoutParams as ConstraintLayout.LayoutParams).apply {
                horizontalBias = p
                slider.layoutParams = this
            }
            tvTemperature.text =
                String.format(
                    context.getString(R.string.xK),
                    ((2000 + 8000 * p).toInt())
                )
            updatePadding(false)
            // The clamped value is reported on every call, including each frame of the auto
            // animation.
            callback?.let {
                (it as CameraFragmentCallback).updateFloatState(p)
            }
        }
        this.progress = p
    }

    /**
     * When z is true, the bottom padding is 2.5 instead of 1; this is used while the label shows
     * auto text.
     */
    private fun updatePadding(z: Boolean) {
        with(r) {
            if (z) {
                tvTemperature.setPadding(
                    AppUtils.toRoundedInt(10),
                    AppUtils.toRoundedInt(1),
                    AppUtils.toRoundedInt(10),
                    AppUtils.toRoundedInt(2.5)
                )
            } else {
                tvTemperature.setPadding(
                    AppUtils.toRoundedInt(10),
                    AppUtils.toRoundedInt(1),
                    AppUtils.toRoundedInt(10),
                    AppUtils.toRoundedInt(1)
                )
            }
        }
    }

    fun setAuto(z: Boolean) {
        with(r) {
            ivAutoTemperature.isSelected = z
            // the touch listener reads the auto state from selectBg
            selectBg.isSelected = z
            if (z) {
                tvTemperature.text = context.getString(R.string.auto)
                updatePadding(true)
                // Runs from the current progress to 0.5 over 1000 ms. Each frame calls
                // updateTemperature, which writes kelvin text and normal padding, so the auto text
                // and padding are restored right after it.
                ValueAnimator.ofFloat(progress, 0.5f).apply {
                    duration = 1000
                    addUpdateListener { valueAnimator ->
                        val progress: Float = valueAnimator.animatedValue as Float
                        updateTemperature(progress)
                        tvTemperature.text = context.getString(R.string.auto)
                        updatePadding(true)
                    }
                    animator = this
                    start()
                }
            } else {
                // Stops further frames from switching the label back to auto. Progress stays
                // wherever the animation left it.
                animator?.cancel()
                tvTemperature.text =
                    String.format(
                        context.getString(R.string.xK),
                        (2000 + 8000 * progress).toInt()
                    )
                updatePadding(false)
            }
        }
    }

    /**
     * Unlike updateTemperature, this does not clamp, so 1.2 would set a bias of 1.2 and show 11600
     * K.
     */
    fun setProgress(progress: Float) {
        with(r) {
            tvTemperature.text =
                String.format(context.getString(R.string.xK), (2000 + 8000 * progress).toInt())
            updatePadding(false)
            (slider.layoutParams as ConstraintLayout.LayoutParams).apply {
                horizontalBias = progress
                // The field is stored before the callback, so the callback receives the new value.
                this@TemperatureSeekbar.progress = progress
                callback?.let {
                    (it as CameraFragmentCallback).updateFloatState(this@TemperatureSeekbar.progress)
                }
                slider.layoutParams = this
            }
        }
    }


    /**
     * The start margin is read at call time and falls back to 0 if the params are not margin
     * params.
     */
    fun animateRotation(end: Float, endMargin: Int) {
        with(r) {
            ObjectAnimator.ofFloat(tvTemperature, "rotation", tvTemperature.rotation, end).apply {
                addUpdateListener(
                    MarginAnimationListener(
                        this@TemperatureSeekbar,
                        (tvTemperature.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0,
                        endMargin
                    )
                )
                // After a 200 ms delay, rotation and margin share one 400 ms fraction, so they
                // finish together.
                startDelay = 200
                duration = 400
                start()
            }
        }
    }
}
