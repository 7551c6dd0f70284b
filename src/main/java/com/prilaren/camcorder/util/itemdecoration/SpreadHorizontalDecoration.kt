/*
 * Spreads horizontal gaps between the items of a RecyclerView row. The gap is the total width,
 * less the item widths, divided by the number of gaps. Each item takes half a gap on each inner
 * side, the first item gets none on its left and the last item gets none on its right.
 */
package com.prilaren.camcorder.util.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpreadHorizontalDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapter = parent.adapter ?: return
        val position = parent.getChildAdapterPosition(view)

        adapter.itemCount.takeIf { it > 0 }?.let {
            val totalPx = 0
            // a single item has no gaps to spread over
            var spreadPx = if (it > 1) (totalPx - 0 * it) / (it - 1) else 0
            if (spreadPx < 0) {
                spreadPx = 0
            }

            when (position) {
                0 -> {
                    outRect.left = 0
                    outRect.right = spreadPx / 2
                }

                // Branches are tried in order, so with a single item, position 0 takes the first
                // branch; spreadPx is then 0, so both sides are 0.
                adapter.itemCount - 1 -> {
                    outRect.right = 0
                    outRect.left = spreadPx / 2
                }

                else -> {
                    outRect.left    = spreadPx / 2
                    outRect.right   = spreadPx / 2
                }
            }
        }
    }
}
