package com.prilaren.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object ScreenUtils {
    /**
     * Truncates toward zero, e.g. density 2.75 times 10 dp gives 27.5, stored as 27.
     */
    @JvmStatic
    fun dpToPx(dp: Float) =
        (AppUtils.context.resources.displayMetrics.density * dp).toInt()

    @JvmStatic
    fun dp2px(dp: Float): Int = dpToPx(dp)

    @JvmStatic
    fun getDensity(): Float = AppUtils.context.resources.displayMetrics.density

    /**
     * Each lazy value is computed once, so later rotation or resizing does not update it.
     */
    private val widthRatioValue by lazy(ScreenWidthRatio)
    @get:JvmStatic
    val isTallScreen by lazy(IsTallScreen)
    val isShortScreen by lazy(IsShortScreen)


    @JvmStatic
    fun getWidthRatio() = widthRatioValue

    @get:JvmName("widthRatioOf")
    val widthRatio: Float get() = widthRatioValue

    @JvmName("shortScreenNow")
    fun isShortScreen(): Boolean = isShortScreen

    @JvmName("tallScreenNow")
    fun isTallScreen(): Boolean = isTallScreen

    /** The width ratio as a call, for callers that read it so. */
    fun widthRatio(): Float = widthRatioValue

    @JvmStatic
    val screenHeight: Int
        get() = AppUtils.context.resources.displayMetrics.heightPixels

    /**
     * Real metrics include areas that displayMetrics leaves out, such as system bars.
     */
    @JvmStatic
    val realScreenHeight: Int
        get() {
            val wm = AppUtils.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            wm.defaultDisplay.getRealMetrics(metrics)
            return metrics.heightPixels
        }

    @JvmStatic
    @get:JvmName("screenWidthValue")
    val screenWidth: Int
        get() = AppUtils.context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenWidth(): Int = screenWidth

    /** The height as a call, for callers that read it so. */
    @JvmName("screenHeightNow")
    fun getScreenHeight(): Int = screenHeight
}
