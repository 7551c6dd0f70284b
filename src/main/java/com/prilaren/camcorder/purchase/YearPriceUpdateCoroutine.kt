/*
 * Formats the parsed year price divided by 365 into the localized year promo text, shown at size
 * 12.
 */
package com.prilaren.camcorder.purchase

import com.prilaren.camcorder.model.pro.PConfig
import com.prilaren.camcorder.util.ktx.setTextSize

class YearPriceUpdateCoroutine(private val dialog: PurchaseDialog) {
    suspend operator fun invoke(pConfig: PConfig?, yearPrice: String) {
        if (pConfig == null) return

        // For example, "￥365" becomes 365.0 and then 1.0; other non-numeric text makes toFloat
        // throw.
        val parsedPrice = yearPrice.replace("￥", "").toFloat()
        val monthPrice = parsedPrice / 365f
        val monthPriceStr = pConfig.yearPromoDesc.localize().format(monthPrice)

        dialog.binding.yearPDesc.apply {
            text = monthPriceStr
            setTextSize(12)
        }
    }
}
