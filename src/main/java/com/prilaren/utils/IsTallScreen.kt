package com.prilaren.utils

object IsTallScreen : () -> Boolean {
    override fun invoke(): Boolean {
        val screenWidth = ScreenUtils.screenWidth.toFloat()
        val screenHeight = ScreenUtils.screenHeight.toFloat()
        // Uses width divided by height, so the result depends on orientation.
        return screenWidth / screenHeight >= 0.6466667f
    }

}
