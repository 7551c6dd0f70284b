package com.prilaren.utils

import com.prilaren.camcorder.helper.toRoundedInt

object ScreenWidthRatio : () -> Float {
    override fun invoke(): Float {
        val screenWidth = ScreenUtils.screenWidth.toFloat()
        // Divides by toRoundedInt(414), not by 414 itself.
        return screenWidth / toRoundedInt(414)
    }
}
