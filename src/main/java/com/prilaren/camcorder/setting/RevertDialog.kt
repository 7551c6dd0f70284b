/*
 * Shows a confirmation panel whose hint joins two string resources, with the second one tinted,
 * and slides that panel up into view when the view is created. The confirm and cancel buttons, the
 * root (through a throttled listener) and the container each get their own click listener. On
 * screens that are not short, both buttons get a fixed height and no padding. slideOut() shares
 * the one animator field with the slide-in, so it cancels whatever is still running before it
 * starts. It reads binding, so it must only be called after onCreateView.
 */
package com.prilaren.camcorder.setting

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.activity.AnimationEndListener
import com.prilaren.camcorder.databinding.DialogRevertBinding
import com.prilaren.camcorder.dialog.PlaceholderClickListener
import com.prilaren.utils.AppUtils
import com.prilaren.utils.ScreenUtils
import com.prilaren.camcorder.util.ktx.setTextSize

class RevertDialog : BaseDialogFragment() {
    lateinit var binding: DialogRevertBinding
    @JvmField
    var mode = 0
    private var slideAnimator: ObjectAnimator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogRevertBinding.inflate(inflater, container, false)

        // mode goes back to 0 each time the view is recreated.
        mode = 0
        val ss = SpannableStringBuilder()
        ss.append(getString(com.velnoza.oldreel.dv.cn.R.string.privacy_clear_data_dialog_hint1))
        val colorSpan = ForegroundColorSpan(0xFFA3DBFE.toInt())
        // The offset is taken after hint1 is appended, so the span covers only hint2. For example,
        // with hint1 of 10 chars and hint2 of 5, the span runs from 10 to 15.
        val start = ss.length
        ss.append(getString(com.velnoza.oldreel.dv.cn.R.string.privacy_clear_data_dialog_hint2))
        ss.setSpan(colorSpan, start, ss.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Takes an immutable copy of the built text before it is assigned.
        val ss1 = SpannedString(ss)
        binding.hint1.text = ss1
        binding.btnConfirm.setOnClickListener(RevertDialogClickListener(this, 0))
        binding.btnCancel.setOnClickListener(RevertDialogClickListener(this, 1))
        val rootClick = RevertDialogClick(this)
        AppHelpers.setThrottledClickListener(binding.root, rootClick)
        binding.container.setOnClickListener(PlaceholderClickListener(4))

        binding.btnConfirm.setTextSize(15)
        // Short screens keep the layout's own button height and padding.
        if (!ScreenUtils.isShortScreen) {
            binding.btnCancel.layoutParams.height = AppUtils.px(60)
            binding.btnCancel.setPadding(0, 0, 0, 0)
            binding.btnConfirm.layoutParams.height = AppUtils.px(60)
            binding.btnConfirm.setPadding(0, 0, 0, 0)
        }

        // Slide the panel up from below into place
        slideAnimator?.cancel()
        // Starts the panel 300 px-converted units below its resting place and ends at 0, its
        // laid-out position.
        slideAnimator = ObjectAnimator.ofFloat(binding.container, "translationY", AppUtils.px(300).toFloat(), 0f)
        slideAnimator?.duration = 300
        slideAnimator?.interpolator =
            AnimationUtils.loadInterpolator(requireContext(), R.interpolator.fast_out_slow_in)
        slideAnimator?.start()

        return binding.root
    }

    // Slides the panel down out of view while the mask blocks further taps
    fun slideOut() {
        // The mask goes visible before the animation starts, so taps are blocked for the whole
        // slide.
        binding.clickMaskView.visibility = View.VISIBLE
        // Cancelling a slide-in that is still running stops two animators from driving
        // translationY at once. Because the new start value is the current translationY, the panel
        // does not jump.
        slideAnimator?.cancel()
        // The end value is the container's own height, so the panel moves down by exactly its
        // height.
        slideAnimator = ObjectAnimator.ofFloat(
            binding.container,
            "translationY",
            binding.container.translationY,
            binding.container.height.toFloat()
        )
        slideAnimator?.duration = 300
        slideAnimator?.interpolator =
            AnimationUtils.loadInterpolator(requireContext(), R.interpolator.fast_out_slow_in)
        // Only the slide-out animator gets this end listener. The slide-in in onCreateView has
        // none.
        slideAnimator?.addListener(AnimationEndListener(this, 3))
        slideAnimator?.start()
    }
}
