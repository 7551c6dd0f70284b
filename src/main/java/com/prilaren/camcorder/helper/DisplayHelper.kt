package com.prilaren.camcorder.helper

import com.prilaren.utils.AppUtils

object DisplayHelper {
    /**
     * dp to px, rounded (AppUtils.dp2px).
     */
    @JvmStatic
    fun dpToPx(dp: Number): Int = AppUtils.dp2px(dp)
}
