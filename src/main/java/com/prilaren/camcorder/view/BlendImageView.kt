/*
 * Masks the ImageView's normal content with an optional drawable, so the image shows only where
 * that drawable is opaque. The mask comes from the first styled attribute or from setBlendSrc. The
 * DST_IN paint set in the constructor turns the inner layer of onDraw into that mask.
 */
package com.prilaren.camcorder.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Xfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.prilaren.camcorder.R

class BlendImageView : AppCompatImageView {
    private val blendPaint = Paint()
    private val blendMode: Xfermode
        get() = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    private var blendSrc: Drawable? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val a =
            context.theme.obtainStyledAttributes(attrs, R.styleable.attrIdsSingleA, 0, 0)
        blendSrc = a.getDrawable(0)
        a.recycle()
        blendPaint.isAntiAlias = true
        blendPaint.isDither = true
        blendPaint.xfermode = blendMode
    }

    override fun onDraw(canvas: Canvas) {
        // The outer layer confines the masking, so DST_IN only affects the image drawn here and
        // not whatever is already on the window below.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.onDraw(canvas)
        val blend = blendSrc
        if (blend != null) {
            // the blend drawable masks the image content (DST_IN)
            val blendLayer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), blendPaint)
            // The mask is stretched to the full view size, so it covers the whole image whatever
            // the drawable's intrinsic size.
            blend.setBounds(0, 0, width, height)
            blend.draw(canvas)
            canvas.restoreToCount(blendLayer)
        }
        canvas.restoreToCount(layer)
    }

    fun setBlendSrc(blendSrc: Drawable?) {
        this.blendSrc = blendSrc
    }
}
