/*
 * Item decoration that looks up each view's adapter position in items, leaves the offset rectangle
 * unchanged, and hands drawing to the base class.
 */
package com.prilaren.camcorder.util.itemdecoration

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SplitLineItemDecoration : RecyclerView.ItemDecoration() {
    private val mDivider = Rect()

    /**
     * Exposed as a plain Java field. The list is empty, so the membership check below never
     * matches.
     */
    @JvmField
    val items = emptyList<Int>()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position in items) {
        }
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.onDraw(c, parent, state)
    }
}
