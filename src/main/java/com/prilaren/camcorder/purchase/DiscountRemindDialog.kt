/*
 * Shows a discount reminder whose day number follows the activity-shared DiscountCountdownVM. A
 * confirm tap closes the dialog. The titles and the price text get sizes chosen by
 * AppHelpers.isNotChineseUi(). binding is set in onCreateView, and any read of it before then
 * throws because it is lateinit.
 */
package com.prilaren.camcorder.purchase

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.databinding.DialogDiscountRemindBinding
import com.prilaren.camcorder.helper.viewLifecycleScope
import com.prilaren.camcorder.setting.BaseDialogFragment
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch

class DiscountRemindDialog : BaseDialogFragment() {

    lateinit var binding: DialogDiscountRemindBinding

    /**
     * activityViewModels returns the activity's instance, so this dialog shares one countdown with
     * the activity's other fragments.
     */
    internal val countdownViewModel: DiscountCountdownVM by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DialogDiscountRemindBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleScope.launch {
            // Collection stops once remainingTime reaches zero or below, and the last number stays
            // on screen. If the discount has already ended when the dialog opens, tvDayNum keeps
            // its layout text.
            countdownViewModel.remainingTime
                .takeWhile { it > 0 }
                .collect {
                    val remining = remindDurationText(it)
                    // The value from remindDurationText is divided by 24, and only that quotient
                    // is shown.
                    val days = remining / 24
                    // The color span covers the whole number, from 0 to length.
                    val dayNumSpan = SpannableStringBuilder(days.toString()).apply {
                        setSpan(
                            ForegroundColorSpan(0xFFFF3465.toInt()),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    binding.tvDayNum.text = dayNumSpan
                }
        }

        AppHelpers.setThrottledClickListener(binding.confirmButton) {
            // dismissAllowingStateLoss closes the dialog even after the host has saved its state,
            // where dismiss would throw.
            dismissAllowingStateLoss()
        }

        // gradient text title
        binding.tvTitle1.apply {
            // When AppHelpers.isNotChineseUi() is true, both titles and the price spans use the
            // smaller sizes.
            textSize = if (AppHelpers.isNotChineseUi()) 22f else 25f
        }
        binding.tvTitle2.apply {
            textSize = if (AppHelpers.isNotChineseUi()) 22f else 30f
        }
        binding.tvTitle1.colorInfo = intArrayOf(0xFFFFFFFF.toInt(), 0xFFF6D38D.toInt())
        binding.tvTitle2.colorInfo = intArrayOf(0xFFFFFFFF.toInt(), 0xFFF6D38D.toInt())

        // price
        val string = getString(R.string.discount_first_year_price)
        val isEnglish = AppHelpers.isNotChineseUi()
        // The string needs at least two characters, since setSpan throws on indices past the end.
        // With isEnglish true, the first character is set to 24 dp and the second to 40 dp;
        // otherwise they are 40 dp and 61 dp. Later characters keep tvPrice's own size.
        val spanSpan = SpannableStringBuilder(string).apply {
            setSpan(
                AbsoluteSizeSpan(if (isEnglish) 24 else 40, true),
                0,
                1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                AbsoluteSizeSpan(if (isEnglish) 40 else 61, true),
                1,
                2,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        binding.tvPrice.text = spanSpan

    }
}
