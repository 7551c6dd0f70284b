package com.prilaren.utils

object IsShortScreen : () -> Boolean {
    override fun invoke(): Boolean {
        val screenWidth = ScreenUtils.screenWidth.toFloat()
        val screenHeight = ScreenUtils.screenHeight.toFloat()
        // True at or below this width-to-height threshold.
        return screenWidth / screenHeight <= 0.48653847f
    }
}
