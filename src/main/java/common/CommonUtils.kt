package common

import android.util.TypedValue
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/**
 * Small helpers of the app's own.
 */
object CommonUtils {

    /** Where the feedback log of this run is kept. */
    @JvmField
    val feedbackLog = FeedbackLog()

    /** Rounds a size in pixels to whole pixels. */
    @JvmStatic
    fun roundPx(px: Float): Int = Math.round(px)

    /** Turns auto-sizing back on, shrinking the text from maxTextSize (sp) down to 1 sp. */
    @JvmStatic
    fun fitTextSize(view: TextView, maxTextSize: Int) {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            view, 1, maxOf(maxTextSize, 2), 1, TypedValue.COMPLEX_UNIT_SP
        )
    }
}

/** The file the feedback log is written to; null until set. */
class FeedbackLog {
    @Volatile
    var filePath: String? = null
        private set

    fun setFeedbackFilePath(path: String) {
        filePath = path
    }
}
