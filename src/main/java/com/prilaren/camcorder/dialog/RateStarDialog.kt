/*
 * Shows a five-star rating dialog whose stars light up one by one before its rate button wiggles.
 * onViewCreated collects the star views, gives each a click listener that records a zero-based
 * rating and swaps the emoji, and starts selectJob, which runs the sweep and then launches the
 * wiggle kept in bounceAnimator. The rate button goes to RateStarClickListener with code 0, a tap
 * outside the content dismisses, and onDestroyView cancels the animator.
 */
package com.prilaren.camcorder.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.lifecycle.lifecycleScope
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.databinding.LayoutDialogRateStarBinding
import com.prilaren.camcorder.setting.BaseDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RateStarDialog : BaseDialogFragment() {

    private lateinit var binding: LayoutDialogRateStarBinding
    /**
     * Cancelled in onDestroyView so its update listener stops touching the binding once the view
     * is gone.
     */
    private var bounceAnimator: ValueAnimator? = null

    private var selectJob: Job? = null
    private var animating = false
    private var pendingRating = 0

    /**
     * Empty until onViewCreated fills it, so getStarViews returns an empty list before then.
     */
    private var starViews = listOf<View>()

    /** The star animation running now, if any, and how many rounds of it have ended. */
    @JvmField
    var currentAnimation: Animator? = null
    @JvmField
    var animationRound = 0

    /** Set once the user has tapped a star, so the animation no longer changes the stars. */
    @JvmField
    var touched = false

    fun getStarViews(): List<View> = starViews

    /**
     * -1 means no star has been tapped; otherwise 0 to 4, indexing starViews and emojiResIds.
     */
    @JvmField
    var selectedRating = -1
    private val emojiResIds = listOf(
        R.drawable.pop_icon_rate_1,
        R.drawable.pop_icon_rate_2,
        R.drawable.pop_icon_rate_3,
        R.drawable.pop_icon_rate_4,
        R.drawable.pop_icon_rate_5
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LayoutDialogRateStarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bounceAnimator?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onCreate(savedInstanceState)

        starViews = listOf(
            binding.ivStar1,
            binding.ivStar2,
            binding.ivStar3,
            binding.ivStar4,
            binding.ivStar5,
        )
        starViews.forEachIndexed { i, view ->
            view.setOnClickListener {
                // Stops the intro sweep if it is still running, so it cannot relight stars after
                // the user's choice.
                selectJob?.cancel()
                selectedRating = i
                // Tapping the third star (i = 2) selects stars 0, 1 and 2 and clears 3 and 4.
                starViews.forEachIndexed { index, star ->
                    star.isSelected = index <= i
                }
                binding.ivEmoji.setImageResource(emojiResIds[i])
            }
        }

        binding.tvRate.setOnClickListener(RateStarClickListener(this, 0))
        binding.rlContent.setOnClickListener {
            // Consumes clicks so they don't reach the root, which dismisses the dialog.
        }
        binding.root.setOnClickListener {
            dismiss()
        }

        // Waits 100 ms, then lights each star at 100 ms intervals, so the sweep takes about 600 ms
        // in total.
        selectJob = lifecycleScope.launch {
            delay(100)
            starViews.forEach {
                it.isSelected = true
                delay(100)
            }
            // Launched in lifecycleScope rather than as a child, so cancelling selectJob after
            // this point does not stop the wiggle.
            lifecycleScope.launch {
                delay(500)
                // Any existing animator is stopped; it is then replaced by a fresh one.
                bounceAnimator?.cancel()
                // Multiplied by 5 below, these values rock the button to 5 and -5 degrees twice
                // within 500 ms.
                val animator = ValueAnimator.ofFloat(0f, 1f, 0f, -1f, 0f, 1f, 0f, -1f, 0f)
                animator.addUpdateListener {
                    binding.tvRate.rotation = (it.animatedValue as Float) * 5f
                }
                animator.duration = 500
                animator.interpolator = LinearInterpolator()
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Resets the tilt so a cancelled animation does not leave the button
                        // rotated.
                        binding.tvRate.rotation = 0f
                    }
                })
                animator.start()
                bounceAnimator = animator
            }
        }
    }
}
