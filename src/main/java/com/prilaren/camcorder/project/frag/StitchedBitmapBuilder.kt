/*
 * Stacks all pictures of the fragment's picSwitchDisplayController vertically into one ARGB_8888
 * bitmap, scaling each to the widest picture's width. One pass finds that width, a second sums the
 * scaled heights to size the canvas, and a third draws each picture at a running y offset. It
 * returns null when there is nothing to draw or when any picture's bitmap is null.
 */
package com.prilaren.camcorder.project.frag

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope

class StitchedBitmapBuilder(
    private val fragment: SpliceImageFragment,
) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        var totalHeight = 0
        var maxWidth = 0
        fragment.picSwitchDisplayController.pictures.map {
            maxWidth = max(maxWidth, it.bitmapWidth)
        }
        fragment.picSwitchDisplayController.pictures.map {
            // Heights are truncated with toInt here in the same way as in the draw loop, so the
            // canvas matches the offsets. For example, widths 100 and 200 with heights 50 and 100
            // both scale to height 100, for a total of 200.
            totalHeight += (it.bitmapHeight * (maxWidth / it.bitmapWidth.toFloat())).toInt()
        }

        // An empty picture list leaves maxWidth at 0, which lands here.
        if (maxWidth <= 0 || totalHeight <= 0) {
            return null
        }
        val sb = Bitmap.createBitmap(maxWidth, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(sb)
        val paint = Paint()
        var y = 0
        // 有一个 Bitmap 获取不到，就不继续
        var isSomeBitmapLose = false
        fragment.picSwitchDisplayController.pictures.forEach {
            val bitmap = it.bitmap
            if (bitmap == null) {
                isSomeBitmapLose = true
                // This skips only the current picture. The loop goes on drawing the others, and
                // the whole result is discarded after the loop.
                return@forEach
            }
            val scale = maxWidth / it.bitmapWidth.toFloat()
            val toHeight = (it.bitmapHeight * scale).toInt()
            val scaledBitmap =
                Bitmap.createScaledBitmap(bitmap, maxWidth, toHeight, true)
            canvas.drawBitmap(scaledBitmap, 0.0f, y.toFloat(), paint)
            y += toHeight
            // Each scaled copy is freed as soon as it is drawn.
            scaledBitmap.recycle()
        }
        if (isSomeBitmapLose) {
            if (!sb.isRecycled) {
                sb.recycle()
            }
            return null
        }
        return sb
    }
}
