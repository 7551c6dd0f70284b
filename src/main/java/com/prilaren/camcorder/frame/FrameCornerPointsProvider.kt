/*
 * Computes the four corners of a text layer's padded, rotated box and returns them as eight
 * clip-space floats in the order top-left, top-right, bottom-left, bottom-right, each as x then y.
 * The box size comes from the layer's texture and the padding factors, and its centre comes from
 * the layer's bounds. All lengths are then scaled from layer size to origin, and each corner is
 * rotated about the centre before conversion.
 */
package com.prilaren.camcorder.frame

import android.graphics.PointF
import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps
import com.prilaren.utils.AppUtils
import kotlin.math.PI

class FrameCornerPointsProvider(private val textLayer: TextFrameLayer) : () -> FloatArray {
    override fun invoke(): FloatArray {
        // Per-axis ratio of origin to size. For example, an origin of 1080 over a size of 540
        // gives 2, which doubles every later length on that axis.
        val scaleCenterX = textLayer.origin[0] / textLayer.size[0]
        val scaleCenterY = textLayer.origin[1] / textLayer.size[1]

        // Order is left, top, right, bottom. Each side starts at 10 plus any shadow offset toward
        // that side. For example, shadowDx = -4 with padding[0] = 1 gives left 14 and right 10.
        val paddings = floatArrayOf(
            (10 + zeroIfNegative(-textLayer.shadowDx)) * textLayer.padding[0],
            (10 + zeroIfNegative(-textLayer.shadowDy)) * textLayer.padding[1],
            (10 + zeroIfNegative(textLayer.shadowDx)) * textLayer.padding[0],
            (10 + zeroIfNegative(textLayer.shadowDy)) * textLayer.padding[1]
        )
        // Throws if texture is null. For example, width 200 times 1 minus 14 and 10 gives 176.
        val textSize = floatArrayOf(
            textLayer.texture!!.width * textLayer.padding[0] - paddings[0] - paddings[2],
            textLayer.texture!!.height * textLayer.padding[1] - paddings[1] - paddings[3],
        )

        val textCenter = PointF(
            when {
                // A positive left bound takes precedence over the right bound. For example, left
                // 20 with a width of 176 puts the centre at 108. If neither bound is positive, the
                // text is centred.
                textLayer.bounds.left > 0f -> textLayer.bounds.left + textSize[0] * 0.5f
                textLayer.bounds.right > 0f -> textLayer.size[0] - textLayer.bounds.right - textSize[0] * 0.5f
                else -> textLayer.size[0] * 0.5f
            },
            when {
                textLayer.bounds.top > 0f -> textLayer.bounds.top + textSize[1] * 0.5f
                textLayer.bounds.bottom > 0f -> textLayer.size[1] - textLayer.bounds.bottom - textSize[1] * 0.5f
                else -> textLayer.size[1] * 0.5f
            }
        )
        // Centre, size and paddings are all scaled with the same factors so the corners stay
        // consistent.
        textCenter.x *= scaleCenterX
        textCenter.y *= scaleCenterY

        textSize[0] *= scaleCenterX
        textSize[1] *= scaleCenterY

        paddings[0] *= scaleCenterX
        paddings[1] *= scaleCenterY
        paddings[2] *= scaleCenterX
        paddings[3] *= scaleCenterY

        // lineSpacing is read as degrees and converted to radians. For example, 90 gives π/2.
        val textDegree = (textLayer.lineSpacing / 180 * PI).toFloat()
        // Each corner starts at the centre, moves out by half the size and then by its side's
        // padding, and is rotated about the centre.
        val topLeft = PointF(textCenter.x, textCenter.y)
        topLeft.offset(-textSize[0] * 0.5f, -textSize[1] * 0.5f)
        topLeft.offset(-paddings[0], -paddings[1])
        val topLeftRotated = AppUtils.rotatePoint(topLeft, textCenter, textDegree)
        val topRight = PointF(textCenter.x, textCenter.y)
        topRight.offset(textSize[0] * 0.5f, -textSize[1] * 0.5f)
        topRight.offset(paddings[2], -paddings[1])
        val topRightRotated = AppUtils.rotatePoint(topRight, textCenter, textDegree)
        val bottomLeft = PointF(textCenter.x, textCenter.y)
        bottomLeft.offset(-textSize[0] * 0.5f, textSize[1] * 0.5f)
        bottomLeft.offset(-paddings[0], paddings[3])
        val bottomLeftRotated = AppUtils.rotatePoint(bottomLeft, textCenter, textDegree)
        val bottomRight = PointF(textCenter.x, textCenter.y)
        bottomRight.offset(textSize[0] * 0.5f, textSize[1] * 0.5f)
        bottomRight.offset(paddings[2], paddings[3])
        val bottomRightRotated = AppUtils.rotatePoint(bottomRight, textCenter, textDegree)

        return floatArrayOf(
            GlDrawSteps.pixelToClip(topLeftRotated.x, textLayer.origin[0], 2f, 1f),
            GlDrawSteps.pixelToClip(topLeftRotated.y, textLayer.origin[1], 2f, 1f),
            GlDrawSteps.pixelToClip(topRightRotated.x, textLayer.origin[0], 2f, 1f),
            GlDrawSteps.pixelToClip(topRightRotated.y, textLayer.origin[1], 2f, 1f),
            GlDrawSteps.pixelToClip(bottomLeftRotated.x, textLayer.origin[0], 2f, 1f),
            GlDrawSteps.pixelToClip(bottomLeftRotated.y, textLayer.origin[1], 2f, 1f),
            GlDrawSteps.pixelToClip(bottomRightRotated.x, textLayer.origin[0], 2f, 1f),
            GlDrawSteps.pixelToClip(bottomRightRotated.y, textLayer.origin[1], 2f, 1f)
        )
    }

    /**
     * Negative offsets become 0, so only the side the shadow falls toward gains extra padding.
     */
    private fun zeroIfNegative(value: Int) = if (value < 0) 0 else value
}
