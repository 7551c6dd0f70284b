/*
 * Fills the lack-of-trials screen for the import flow from navigation arguments: one camera id and
 * a needed-times string. initData logs a plain and a prefixed analytics event for that camera and
 * shows it via showLackTrials. It then writes the needed-times message with the count highlighted.
 * bindClickListeners keeps the base listeners and adds the import-specific handler.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Analytics
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.camerakit.manager.TrialManager

class ImportTrialTimeLackFragment : BaseTrialTimesLackFragment() {
    val navArgs: ImportTrialTimeLackFragmentArgs by navArgs()
    /**
     * Plain alias that reads through the same navArgs delegate.
     */
    val args: ImportTrialTimeLackFragmentArgs get() = navArgs
    override val trialType: Int = R.id.importTrialTimeLackFragment

    override fun initData() {
        Analytics.logTrial("无试用${navArgs.cameraId}_渲染_拦截")
        // The prefix is chosen by TrialManager.canUpdate for this camera.
        Analytics.logTrial("无试用${navArgs.cameraId}_渲染_拦截".let { if (TrialManager.canUpdate(navArgs.cameraId)) "日_$it" else "共_$it" })
        showLackTrials(listOf(navArgs.cameraId))
        binding.tvNeedTimes.let { tv ->
                val needTimes = navArgs.needTimes
                // needTimes is text; toInt() throws NumberFormatException if it is not numeric.
                // E.g. "2" selects the plural string, "1" the singular one.
                val textTemp = if( needTimes.toInt() > 1) getString(R.string.save_need_times_plural).format(needTimes) else getString(R.string.save_need_times)
                    .format(needTimes)
                tv.text = SpannableStringBuilder().apply {
                    this.append(textTemp)
                    // Highlights the first occurrence of the count text in the formatted message.
                    val start = textTemp.indexOf(needTimes)
                    setSpan(
                        ForegroundColorSpan(Color.parseColor("#F47B5F")),
                        start, start + needTimes.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }.let { SpannedString(it) }
        }
    }

    override fun bindClickListeners() {
        super.bindClickListeners()

        AppHelpers.setThrottledClickListener(binding.clUnrestrictedUse, ImportTrialLackClickHandler(this))
    }
}
