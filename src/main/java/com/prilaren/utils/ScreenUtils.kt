package com.prilaren.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object ScreenUtils {
    /**
     * Truncates toward zero, e.g. density 2.75 times 10 dp gives 27.5, stored as 27.
     */
    fun dpToPx(dp: Float) =
        (AppUtils.context.resources.displayMetrics.density * dp).toInt()

    /**
     * Each lazy value is computed once, so later rotation or resizing does not update it.
     */
    private val widthRatioValue by lazy(ScreenWidthRatio)
    val isTallScreen by lazy(IsTallScreen)
    val isShortScreen by lazy(IsShortScreen)


    fun getWidthRatio() = widthRatioValue

    val screenHeight: Int
        get() = AppUtils.context.resources.displayMetrics.heightPixels

    /**
     * Real metrics include areas that displayMetrics leaves out, such as system bars.
     */
    val realScreenHeight: Int
        get() {
            val wm = AppUtils.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            wm.defaultDisplay.getRealMetrics(metrics)
            return metrics.heightPixels
        }

    val screenWidth: Int
        get() = AppUtils.context.resources.displayMetrics.widthPixels
}
