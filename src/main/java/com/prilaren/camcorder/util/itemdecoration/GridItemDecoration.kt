/*
 * Sets the offsets for each item in a RecyclerView grid. It works out the item's column from its
 * adapter position and the span count, then sets each edge of the offset rectangle, and every
 * branch sets zero.
 */
package com.prilaren.camcorder.util.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // The span count comes from a GridLayoutManager, or is 1 otherwise. For example, position
        // 7 with 3 spans gives column 1. A detached view reports position -1, and Kotlin's
        // remainder keeps the sign, so mod is -1.
        val mod = position % ((parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1)
        if (mod > 0) {
            outRect.left = 0
        } else {
            outRect.left = 0
        }
        if (mod == -1) {
            outRect.right = 0
        } else {
            outRect.right = 0
        }
        if (position < 0) {
            outRect.top = 0
        } else {
            outRect.top = 0
        }
        outRect.bottom = 0
    }
}
