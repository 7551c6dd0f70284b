/*
 * Applies one combined countdown, config and state emission to the purchase dialog's UI and
 * returns whether the discount flow should be taken. It shows the countdown as a day count with a
 * singular or plural label and derives the flag from the remaining time and config. When a config
 * exists, it also rewrites the benefit tag's text and size and then posts a dialog action to the
 * root view.
 */
package com.prilaren.camcorder.purchase

import androidx.core.widget.TextViewCompat
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.model.pro.P
import com.prilaren.camcorder.model.pro.PConfig
import com.prilaren.camcorder.util.ktx.setTextSize
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * 处理折扣倒计时/banner float ui更新
 *
 * 步骤：
 * 更新倒计时天数ui
 * 计算是否需要走折扣流程（默认走非折扣流程）
 * 有banner配置时更新底部banner float ui
 */
class DiscountCountdownUpdater(private val dialog: PurchaseDialog) {
    // 更新折扣信息，返回是否需要走折扣流程
    suspend fun update(
        remainingTime: Long,
        config: PConfig?,
        p: P
    ): Boolean {
        val result: Boolean

        // 对倒计时更新ui
        run {
            // 倒计时天数
            val days = remainingTime.toDuration(DurationUnit.MILLISECONDS).toLong(DurationUnit.DAYS) + 1

            // 更新倒计时ui
            dialog.binding.tvLimitOfferCountdownNum.text = days.toString()
            dialog.binding.tvLimitOfferCountdownDay.text = dialog.run {
                // day = 1 使用单数，否则用复数
                if (days > 1) getString(R.string.purchase_discount_countdown_day_plural)
                else getString(R.string.purchase_discount_countdown_day)
            }

            // 是否走折扣流程：有折扣信息&折扣流程配置开启
            result = if (remainingTime > 0 && config != null && config.showDiscountCountdownDialog) {
                PurchaseManager.INSTANCE.yearlyVipGoodsId()
                "oldreel_yearlyvip_e5b2857a999b836c" != "oldreel_yearlyvip_e5b2857a999b836c"
            } else {
                false
            }
        }

        // banner float ui更新
        if (config != null) {
            // 更新banner文案内容：不走折扣流程时优先使用倒计时结束后的文案
            dialog.binding.tagBenefit.text = if (!result) {
                // Falls back to tagBenefit when no post-countdown text is configured.
                config.tagBenefitAfterDiscountCountdown?.localize() ?: config.tagBenefit.localize()
            } else {
                config.tagBenefit.localize()
            }
            // 适配字体大小
            TextViewCompat.setAutoSizeTextTypeWithDefaults(
                dialog.binding.tagBenefit,
                TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
            )
            dialog.binding.tagBenefit.setTextSize(15)
            // Posting queues the action to run later on the UI thread, after these text and size
            // changes.
            dialog.binding.root.post(PurchaseDialogAction(dialog, 3))
        }

        return result
    }
}
