package viewext

import android.widget.TextView
import com.google.common.collect.y9

/**
 * Outside Chinese locales the longer texts get the given, smaller size in sp; Chinese keeps the
 * layout's size.
 */
fun TextView.adjustText(size: Int) {
    if (y9.I()) {
        textSize = size.toFloat()
    }
}
