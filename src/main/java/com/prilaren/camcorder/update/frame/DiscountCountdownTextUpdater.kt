/*
 * Picks the benefit text for the dialog's tag from the current frame, the remaining discount time
 * and the purchase config, then writes it to tagBenefitText.
 */
package com.prilaren.camcorder.update.frame

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.model.pro.P
import com.prilaren.camcorder.model.pro.PConfig

class DiscountCountdownTextUpdater(private val dialog: FrameUpdateDialog) :
    suspend (Long, PConfig?, P) -> Unit {
    override suspend fun invoke(remaining: Long, config: PConfig?, p: P) {
        // Countdown text applies only while time remains and the config flag is exactly true, so a
        // null config counts as off.
        val showDiscount = remaining > 0 && config?.showDiscountCountdownDialog == true
        val update = dialog.frameViewModel.getFrameAt(dialog.frameViewModel.currentIndex.value)
        val benefit = if (showDiscount) {
            update?.vipText
        } else {
            if (update != null) {
                update.vipTextAfterDiscountCountdown ?: update.vipText
            } else {
                update?.vipText
            }
        }
        // A missing frame or benefit text ends in the beta_test_limit_benefit string.
        val localizedBenefit = benefit?.localize()
            ?: dialog.getString(R.string.beta_test_limit_benefit)
        val binding = dialog.binding
        binding.tagBenefitText.setText(localizedBenefit)
    }
}
