package com.prilaren.camcorder.camerakit.helper.layoutmanager

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.sqrt

/**
 * A horizontal list whose items sit on a circle of ten [arcRadius] below the list: each item is
 * lowered and tilted by its distance from the centre. A radius of 0 keeps the list flat.
 */
class ArcLayoutManager(context: Context?) : LinearLayoutManager(context, HORIZONTAL, false) {

    /** The arc's step in pixels: the callers give about one item pitch. */
    var arcRadius: Float = 0f

    /** Width given to every item in pixels; 0 keeps the items' own width. */
    @JvmField
    var itemSize: Int = 0

    override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
        if (itemSize > 0) {
            child.layoutParams.width = itemSize
        }
        super.measureChildWithMargins(child, widthUsed, heightUsed)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        layoutOnArc()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        layoutOnArc()
        return scrolled
    }

    private fun layoutOnArc() {
        val radius = arcRadius * 10
        val centerX = width / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            if (radius <= 0f) {
                child.translationY = 0f
                child.rotation = 0f
                continue
            }
            val offset = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - centerX
            val clamped = if (abs(offset) > radius) radius * (if (offset < 0) -1 else 1) else offset
            child.translationY = radius - sqrt(radius * radius - clamped * clamped)
            child.rotation = Math.toDegrees(asin((clamped / radius).toDouble())).toFloat()
        }
    }
}
