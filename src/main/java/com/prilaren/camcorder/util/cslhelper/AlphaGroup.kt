/*
 * Constraint-layout group that copies its own alpha and enabled state onto each of its member
 * views, so fading or disabling the group does the same to all of them. Both setters store the
 * value and then run the layout-features pass again.
 */
package com.prilaren.camcorder.util.cslhelper

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

/**
 * 把效果应用到Group内部的组件上面去:
 * alpha, enable
 *
 */
@Keep
class AlphaGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : Group(context, attrs, defStyleAttr) {

    override fun applyLayoutFeatures(layout: ConstraintLayout?) {
        super.applyLayoutFeatures(layout)
        // Without a parent layout, there is no way to look up the member views by id.
        layout ?: return

        val alpha = this.alpha
        val isEnabled = this.isEnabled
        for (i in 0 until mCount) {
            val thisId = mIds[i]
            val view = layout.getViewById(thisId)
            view.alpha = alpha
            view.isEnabled = isEnabled
        }
    }

    override fun setAlpha(alpha: Float) {
        super.setAlpha(alpha)
        // Pushes the new value to the members right away instead of waiting for the next layout
        // pass.
        applyLayoutFeatures()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        applyLayoutFeatures()
    }

}
