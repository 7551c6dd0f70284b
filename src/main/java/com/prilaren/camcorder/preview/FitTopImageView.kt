/*
 * Image view that scales any bitmap so its width matches the screen width, anchored at the
 * top-left of the view; drawables that are not bitmaps keep the previous matrix.
 */
package com.prilaren.camcorder.preview

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.prilaren.utils.ScreenUtils

class FitTopImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)

        val bd = drawable as? BitmapDrawable ?: return
        val screenWidth = ScreenUtils.getScreenWidth()
        val matrix = Matrix().apply {
            // For example, a 540 px wide bitmap on a 1080 px screen gets a uniform scale of 2,
            // which keeps the aspect ratio.
            val s = 1f * screenWidth / bd.intrinsicWidth
            setScale(s, s)
        }
        imageMatrix = matrix
    }
}
