package viewext

import android.widget.TextView
import com.google.common.collect.AppHelpers

/**
 * Outside Chinese locales the longer texts get the given, smaller size in sp; Chinese keeps the
 * layout's size.
 */
fun TextView.adjustText(size: Int) {
    if (AppHelpers.isNotChineseUi()) {
        textSize = size.toFloat()
    }
}
