/*
 * Holds the purchase screen's display settings; yearPromoDesc is read from the JSON key
 * yearPromoDescEx, bannerList defaults to empty and the post-countdown benefit tag defaults to
 * null.
 */
package com.prilaren.camcorder.model.pro

import com.fasterxml.jackson.annotation.JsonProperty
import com.prilaren.camcorder.model.Localizable

data class PConfig(
    val showDiscountCountdownDialog: Boolean,
    val tagBenefit: Localizable,
    val tagBenefitAfterDiscountCountdown: Localizable?=null,
    @JsonProperty("yearPromoDescEx")
    val yearPromoDesc: Localizable,
    val lifetimePromoDesc: Localizable,
    val bannerList: List<PurchaseBannerItem> = listOf(),
    val isShowTagDiscount: Boolean,
    val tagDiscount: Localizable,
    val videoData: PurchaseVideoConfig
)
