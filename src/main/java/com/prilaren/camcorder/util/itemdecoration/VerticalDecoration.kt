package com.prilaren.camcorder.util.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical list spacing in px: space between items, edge above the first and below the last, and
 * horizontal on both sides of every item.
 */
class VerticalDecoration(
    private val space: Int,
    private val edge: Int,
    private val horizontal: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        outRect.left = horizontal
        outRect.right = horizontal
        outRect.top = if (position == 0) edge else space
        outRect.bottom = if (position == count - 1) edge else 0
    }
}
