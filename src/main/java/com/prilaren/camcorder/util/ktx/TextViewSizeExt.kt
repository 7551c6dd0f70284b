package com.prilaren.camcorder.util.ktx

import android.util.TypedValue
import android.widget.TextView
import com.prilaren.utils.ScreenUtils

/**
 * Sets the text size in dp, scaled by the screen width ratio like the rest of the UI.
 */
fun TextView.setTextSize(sizeDp: Int) {
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp * ScreenUtils.getWidthRatio())
}
