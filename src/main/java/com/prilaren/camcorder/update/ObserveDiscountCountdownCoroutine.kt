/*
 * Keeps the dialog's benefit tag text in step with the discount countdown. Any new value from the
 * remaining time, the banner config or the purchase state recomputes the text. The purchase state
 * value itself is ignored and only triggers the update. Each pass loads the camera update config
 * on the IO dispatcher and picks the text for the camera shown in the preview pager.
 */
package com.prilaren.camcorder.update

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.purchase.PurchaseManager3
import com.prilaren.camcorder.purchase.banner.PurchaseBannerConfig
import com.prilaren.camcorder.update.CameraUpdateConfigLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.Dispatchers

suspend fun CoroutineScope.observeDiscountCountdown(dialog: CameraUpdateDialog) {
    combine(
        dialog.discountViewModel.remainingTime,
        PurchaseBannerConfig.configFlow,
        PurchaseManager3.INSTANCE.stateFlow
    ) { remainTime, bannerConfig, _ ->
        val isInDiscountCountdownPeriod =
            remainTime > 0L && bannerConfig?.showDiscountCountdownDialog == true

        // 用异步在后台加载配置
        val config = async(Dispatchers.IO) {
            // A null config skips this emission and leaves the current text as it is.
            CameraUpdateConfigLoader.INSTANCE.loadConfig()
        }.await() ?: return@combine // 无配置

        val cameras = config.cameras
        val binding = dialog.binding

        // If the pager index is past the list, info is null and the string resource is used.
        val info = cameras.getOrNull(binding.previewPager.currentItem)
        // Inside the countdown only vipText is used. Outside it, the post-countdown text wins and
        // vipText is the fallback.
        val text = if (isInDiscountCountdownPeriod) {
            info?.vipText?.localize()
        } else {
            (info?.vipTextAfterDiscountCountdown ?: info?.vipText)?.localize()
        } ?: dialog.getString(R.string.beta_test_limit_benefit)

        // After await, this runs in the collector's context, not on IO.
        binding.tagBenefitText.setText(text)
    }.collect()
}
