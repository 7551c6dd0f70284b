/*
 * Draws outlined text by painting it twice on the same baseline, first filled with a linear
 * gradient and then as a stroked outline, without calling the TextView drawing. The stroke paint
 * is a copy of the text paint, rebuilt whenever strokeWidth or strokeColor changes. The gradient
 * is built lazily on the first draw from the styled colours or from gradientColors, and is cached
 * until updateGradient clears it. Its span uses the width or height at build time, so a later
 * resize keeps the old span.
 */
package com.prilaren.camcorder.view.textview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View.LAYER_TYPE_SOFTWARE
import com.prilaren.camcorder.R

class FontStrokeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FontTextView(context, attrs, defStyleAttr) {

    /**
     * updateStrokePaint copies the text paint into this and switches it to STROKE style.
     */
    private val strokePaint: TextPaint = TextPaint()
    /**
     * Start and end gradient colours; when null, both ends use the current text colour, which
     * gives a flat fill.
     */
    private var colorInfo: IntArray? = null
    /**
     * A null value makes linearGradient build a new shader on the next draw.
     */
    private var gradient: LinearGradient? = null
    /**
     * When non-null, its length must equal the number of colours, or LinearGradient rejects it.
     */
    @JvmField
    var gradientPositions: FloatArray? = floatArrayOf(0f, 1f)

    /** Gradient colours, start to end, that updateGradient applies; null uses the text colour. */
    @JvmField
    var gradientColors: IntArray? = null
    /**
     * When true, the gradient runs top to bottom; otherwise it runs left to right.
     */
    var vertical = false

    var strokeWidth = 0f
        set(value) {
            field = value
            updateStrokePaint()
            invalidate()
        }

    var strokeColor: Int = Color.BLACK
        set(value) {
            field = value
            updateStrokePaint()
            invalidate()
        }

    /**
     * Without attributes the stroke paint keeps its defaults until strokeWidth or strokeColor is
     * set.
     */
    init {
        strokePaint.isDither = true
        strokePaint.isAntiAlias = true
        // Drawing goes through a software layer instead of hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.FontStrokeTextView)
            strokeWidth = ta.getDimension(4, 0f)
            strokeColor = ta.getColor(3, currentTextColor)
            // Index 2 gives the start colour and index 0 gives the end colour, each defaulting to
            // the text colour.
            colorInfo = intArrayOf(
                ta.getColor(2, currentTextColor),
                ta.getColor(0, currentTextColor)
            )
            vertical = ta.getBoolean(1, false)
            ta.recycle()
            updateStrokePaint()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The whole string is drawn as one run from the first line's horizontal position, so line
        // breaks are not laid out; x falls back to 0 with no layout.
        val baseline = baseline
        val start = layout?.getLineStart(0) ?: 0
        val x = layout?.getPrimaryHorizontal(start) ?: 0f

        // The typeface is copied on every draw because the stroke paint only picks up paint
        // settings when updateStrokePaint runs.
        val strokePaint = strokePaint
        // sync font
        strokePaint.typeface = paint.typeface

        // draw base paint text
        paint.shader = linearGradient
        canvas.drawText(text.toString(), x, baseline.toFloat(), paint)

        // draw stroke text
        strokePaint.shader = null
        // The outline is drawn second so it sits over the fill, and the shader is cleared so it
        // uses strokeColor.
        canvas.drawText(text.toString(), x, baseline.toFloat(), strokePaint)
    }

    /**
     * For example, a horizontal gradient on a 200 px wide view spans x 0 to 200, and CLAMP repeats
     * the end colours beyond that.
     */
    private val linearGradient: LinearGradient
        get() {
            var gradient = this.gradient
            if (gradient == null) {
                val colorInfo = colorInfo ?: intArrayOf(currentTextColor, currentTextColor)
                gradient = if (vertical) {
                    LinearGradient(
                        0f,
                        0f,
                        0f,
                        height.toFloat(),
                        colorInfo,
                        gradientPositions,
                        Shader.TileMode.CLAMP
                    )
                } else {
                    LinearGradient(
                        0f,
                        0f,
                        width.toFloat(),
                        0f,
                        colorInfo,
                        gradientPositions,
                        Shader.TileMode.CLAMP
                    )
                }
            }
            this.gradient = gradient
            return gradient
        }

    /** Takes gradientColors and rebuilds the gradient on the next draw. */
    fun updateGradient() {
        // A null gradientColors brings back the text-colour fallback.
        colorInfo = gradientColors
        gradient = null
    }

    private fun updateStrokePaint() {
        // Fake bold is set on the fill paint before copying, so the fill and the outline both get
        // it.
        paint.isFakeBoldText = true
        val strokePaint = strokePaint
        // Resetting and then copying replaces the dither and anti-alias flags set in init with the
        // text paint's values.
        strokePaint.reset()
        strokePaint.set(paint)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidth
    }
}
