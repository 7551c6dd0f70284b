/*
 * Layout measured as a square: onMeasure gives ConstraintLayout one axis's measure spec for both
 * axes.
 */
package com.prilaren.camcorder.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.prilaren.camcorder.R

class SquareConstraintLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet?,
    defStyle: Int = 0
) : ConstraintLayout(context, attr, defStyle) {

    var mode: SquareMode = SquareMode.WIDTH

    init {
        attr?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.SquareConstraintLayout, 0, 0)
            // Reads index 0 of the styleable array: 0 or any unknown value gives WIDTH and 1 gives
            // HEIGHT; with no attributes, mode stays WIDTH.
            mode = when (a.getInt(0, 0)) {
                0 -> SquareMode.WIDTH
                1 -> SquareMode.HEIGHT
                else -> SquareMode.WIDTH
            }
            // recycle returns the TypedArray once its value has been read.
            a.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when (mode) {
            // For example, in WIDTH mode an exact 300 px width spec gives a 300 × 300 result,
            // whatever the height spec was.
            SquareMode.WIDTH -> super.onMeasure(widthMeasureSpec, widthMeasureSpec)
            SquareMode.HEIGHT -> super.onMeasure(heightMeasureSpec, heightMeasureSpec)
        }
    }
}
