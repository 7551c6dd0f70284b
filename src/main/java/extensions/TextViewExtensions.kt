package extensions

import android.util.TypedValue
import android.widget.TextView
import com.prilaren.utils.ScreenUtils

/**
 * Sets the text size in sp, scaled by the screen's width ratio like the rest of the layouts.
 */
fun TextView.adjustTextSize(sp: Int) {
    setTextSize(TypedValue.COMPLEX_UNIT_SP, sp * ScreenUtils.getWidthRatio())
}
