/*
 * Inflates a loading layout into this ConstraintLayout and spins its loading image around its
 * center. The rotation is built lazily on first use and runs forever at constant speed, one turn
 * per second. It starts in the constructor if the view is already visible, or when startLoading is
 * called.
 */
package com.prilaren.camcorder.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.ViewFullLoadingBinding

class FullLoadingView : ConstraintLayout {
    private val binding: ViewFullLoadingBinding
    private val loadingAnimLazy = lazy {
        RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
    }
    private val loadingAnim: Animation
        get() = loadingAnimLazy.value

    companion object {
        const val VISIBLE = 0
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_full_loading, this, false)
        addView(view)
        binding = ViewFullLoadingBinding.bind(view)
        val layout = binding.root
        // An empty click listener makes the root consume taps, so they do not reach views
        // underneath.
        layout.setOnClickListener { }

        if (visibility == VISIBLE) {
            binding.ivLoading.apply {
                // Clearing first drops any animation already attached before the spin restarts.
                this.clearAnimation()
                this.startAnimation(loadingAnim)
                loadingAnim.start()
            }
        }
    }

    fun startLoading() {
        visibility = VISIBLE
        binding.ivLoading.startAnimation(loadingAnim)
        loadingAnim.start()
    }
}
