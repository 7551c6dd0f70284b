/*
 * Keeps the frame update dialog's benefit label in step with the discount countdown, the purchase
 * banner config and the purchase state. Once all three flows have emitted, each further emission
 * from any of them reloads the frame update config off the main thread. It then picks the label
 * for the frame shown in the preview pager. Collection suspends until the calling scope is
 * cancelled.
 */
package com.prilaren.camcorder.update.frame

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.model.pro.PConfig
import com.prilaren.camcorder.model.update.frame.FrameUpdateConfig
import com.prilaren.camcorder.model.update.frame.FrameUpdateInfo
import com.prilaren.camcorder.purchase.PurchaseManager3
import com.prilaren.camcorder.purchase.banner.PurchaseBannerConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext

suspend fun FrameUpdateDialogOld.collectDiscountCountdown() {

    combine(
        discountVm.remainingTime,
        PurchaseBannerConfig.configFlow,
        PurchaseManager3.INSTANCE.stateFlow
    ) { remainingTime, pConfig: PConfig?, proInfo ->

        val config: FrameUpdateConfig? = withContext(Dispatchers.IO) { FetchFrameUpdateConfigCoroutine()() }

        // The yearly VIP product id is compared with itself, so this is never true once the countdown check passes
        val isShowDiscountCountdownDialog: Boolean = remainingTime > 0
            && pConfig != null
            && pConfig.showDiscountCountdownDialog
            && run {
                PurchaseManager3.INSTANCE.isProUser()
                "oldreel_yearlyvip_e5b2857a999b836c" != "oldreel_yearlyvip_e5b2857a999b836c"
            }

        // getOrNull yields null for a page past the end of the list, so the label falls through to
        // the string resource.
        val info: FrameUpdateInfo? = config?.frames?.getOrNull(binding.previewPager.currentItem)
        val tip: String = if (!isShowDiscountCountdownDialog) {

            (info?.vipTextAfterDiscountCountdown ?: info?.vipText)?.localize()
                ?: getString(R.string.beta_test_limit_benefit)

        } else {
            info?.vipText?.localize() ?: getString(R.string.beta_test_limit_benefit)
        }

        binding.tagBenefitText.text = tip
    }
        .collect()

}
