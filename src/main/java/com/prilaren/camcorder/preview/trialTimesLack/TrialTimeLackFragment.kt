/*
 * Fills the lack-of-trials screen for one camera id taken from navigation arguments. It logs a
 * plain and a prefixed analytics event, shows the camera, starts TrialTimeLackLifecycleCollector
 * and hides the needed-times row.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Analytics
import com.velnoza.oldreel.dv.cn.R
import com.google.common.collect.AppHelpers
import com.prilaren.camcorder.camerakit.manager.TrialManager
import kotlinx.coroutines.launch

class TrialTimeLackFragment : BaseTrialTimesLackFragment() {
    val navArgs: TrialTimeLackFragmentArgs by navArgs()
    override val trialType: Int = R.id.trialTimeLackFragment

    override fun initData() {
        Analytics.logTrial("无试用${navArgs.cameraId}_开拍_拦截")
        Analytics.logTrial("无试用${navArgs.cameraId}_开拍_拦截".let { if (TrialManager.canUpdate(navArgs.cameraId)) "日_$it" else "共_$it" })
        showLackTrials(listOf(navArgs.cameraId))
        // Uses the view lifecycle scope, so the collector is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = TrialTimeLackLifecycleCollector(this@TrialTimeLackFragment))
        // isVisible set to false removes these views from layout, unlike the edit flow's
        // isInvisible.
        binding.needTimesLabel.isVisible = false
        binding.tvNeedTimes.isVisible = false
    }

    override fun bindClickListeners() {
        super.bindClickListeners()

        // Added after super so the base listeners are bound first.
        AppHelpers.setThrottledClickListener(binding.clUnrestrictedUse, TrialTimeLackPurchaseClickHandler(this))
    }
}
