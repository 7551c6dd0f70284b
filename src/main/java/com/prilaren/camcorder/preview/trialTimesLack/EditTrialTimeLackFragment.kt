/*
 * Fills the lack-of-trials screen for the edit flow from the activity-scoped EditNavigationVM,
 * whose stateByKey keys are read as camera ids and values as needed counts. initData logs two
 * analytics events per key, passes every key to showLackTrials, then picks a layout. With one key
 * it shows the needed-count message with the number highlighted. Otherwise it hides that message
 * and shows an all-cameras line and a generic title. bindClickListeners keeps the base listeners
 * and adds the edit-flow handler.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Analytics
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.camerakit.manager.TrialManager
import com.prilaren.camcorder.edit.vm.EditNavigationVM

class EditTrialTimeLackFragment : BaseTrialTimesLackFragment() {
    val viewModel: EditNavigationVM by activityViewModels()
    override val trialType: Int = R.id.editTrialTimeLackFragment

    override fun initData() {
        // Keys are cast with as String, so a non-String key throws ClassCastException; an empty
        // map gives an empty list.
        val trialList = viewModel.stateByKey.keys.map { it as String }
        trialList.forEach {
            // Each key sends two strings to Analytics.logTrial: a plain one, and one prefixed "日_"
            // or "共_" depending on TrialManager.canUpdate.
            val prefix = if (TrialManager.canUpdate(it)) "日_" else "共_"
            Analytics.logTrial("无试用${it}_渲染_拦截")
            Analytics.logTrial("${prefix}无试用${it}_渲染_拦截")
        }
        showLackTrials(trialList)
        // Only exactly one key takes this branch; zero keys or two or more take the else branch.
        if (trialList.size == 1) {
            binding.tvNeedTimes.text = SpannableStringBuilder().apply {
                // With a single entry, values.first() is that entry's count; e.g. 3 selects the
                // plural string and 1 or 0 the singular one.
                val needTimes = (viewModel.stateByKey.values.first() as Int).toString()
                val textTemp = if( (viewModel.stateByKey.values.first() as Int) > 1) getString(R.string.save_need_times_plural).format(needTimes) else getString(
                    R.string.save_need_times).format(needTimes)
                this.append(textTemp)
                // Colours the first occurrence of the count text in the formatted message, from
                // start to start plus its length.
                val start = textTemp.indexOf(needTimes)
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#F47B5F")),
                    start, start + needTimes.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }.let { SpannedString(it) }
        } else {
            // isInvisible hides these views but keeps their layout space, unlike setting isVisible
            // to false.
            binding.needTimesLabel.isInvisible = true
            binding.tvNeedTimes.isInvisible = true
            binding.tvAllCameras.isVisible = true
            binding.tvAllCameras.text = SpannableStringBuilder().apply {
                val flash = getString(R.string.vip_unlimited_unlocking_and_usage)
                val title = getString(R.string.become_all_camera).format(flash)
                this.append(title)
                // Same highlighting, applied to the unlimited-use phrase inside the all-cameras
                // title.
                val start = title.indexOf(flash)
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#F47B5F")),
                    start, start + flash.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }.let { SpannedString(it) }

            binding.tvTitle.text = getString(R.string.camera_trial_time_lack)
                .format(getString(R.string.camera))
        }
    }

    override fun bindClickListeners() {
        super.bindClickListeners()

        // Added after super so the base listeners are bound first.
        AppHelpers.setThrottledClickListener(binding.clUnrestrictedUse, EditTrialLackClickHandler(this))
    }
}
