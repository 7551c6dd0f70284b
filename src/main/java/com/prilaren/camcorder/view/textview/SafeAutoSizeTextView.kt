/*
 * Keeps a ceiling text size in sp and, on every setText, turns auto-sizing off and resets the size
 * to that ceiling before the new text is laid out, then posts an AnalyticsEvent built from this
 * view.
 */
package com.prilaren.camcorder.view.textview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.prilaren.camcorder.project.frag.AnalyticsEvent
import com.prilaren.utils.AppUtils

class SafeAutoSizeTextView : AppCompatTextView {

    private var maxTextSize = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Converts the inflated pixel size to sp and truncates it, e.g. 42 px at scaledDensity 3
        // gives 14.
        maxTextSize =
            (getTextSize() / AppUtils.getApplication().resources.displayMetrics.scaledDensity).toInt()
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        //先关闭自动缩放并设置maxTextSize
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
        // The value is still 0 while the superclass constructor sets the initial text, so the size
        // is left alone then.
        if (maxTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, maxTextSize.toFloat())
        }
        super.setText(text, type)

        post(AnalyticsEvent(this, 9))
    }

    fun getMaxTextSize(): Int {
        return maxTextSize
    }
    fun setMaxTextSize(maxTextSize: Int) {
        this.maxTextSize = maxTextSize
        // Re-setting the current text applies the new ceiling at once.
        setText(getText())
    }

}
