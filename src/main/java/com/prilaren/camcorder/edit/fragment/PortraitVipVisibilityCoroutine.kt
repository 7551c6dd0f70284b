/*
 * Shows the portrait VIP strip only when unlocks.isPro() is false and showProHintState is true,
 * and logs a portrait analytics event whenever that leaves it visible.
 */
package com.prilaren.camcorder.edit.fragment

import androidx.core.view.isVisible
import com.prilaren.camcorder.model.pro.P
import com.prilaren.camcorder.model.pro.isPro

internal suspend fun EditStateFragment.updatePortraitVipVisibility(unlocks: P, showProHintState: Boolean) {
    binding.llPortraitVip.isVisible = unlocks.isPro().not() && showProHintState
    if (binding.llPortraitVip.isVisible) com.bumptech.glide.Analytics.logPortrait("\u7f16\u8f91\u4eba\u50cf\u56fe_\u63d0\u9192")
}
