/*
 * Applies an optional underline and one of several bundled font files to the text from styled
 * attributes, loading the typeface through FontManager.
 */
package com.prilaren.camcorder.view.textview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.prilaren.camcorder.R
import com.prilaren.camcorder.manager.FontManager

open class FontTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.FontTextView)

            // Index 1 is a boolean that turns on underlining.
            if (ta.getBoolean(1, false)) {
                paint.isUnderlineText = true
            }

            // Codes 101 to 104 each pick one asset path; any other value, or a missing attribute,
            // gives null.
            val typefaceFontPath = when (ta.getInt(0, -1)) {
                102 -> "font/Arame-Regular.otf"
                101 -> "font/dotty.ttf"
                104 -> "font/mplus.ttf"
                103 -> "font/Dotted_Songti_Square_Regular.ttf"
                else -> null
            }

            val typeface = FontManager.getTypeface(0, typefaceFontPath)
            // The typeface is replaced only when one comes back, so the default stays otherwise.
            if (typeface != null) {
                this.typeface = typeface
                ta.recycle()
            }
        }
    }
}
