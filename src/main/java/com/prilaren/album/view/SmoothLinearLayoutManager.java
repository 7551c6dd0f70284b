/*
 * A LinearLayoutManager that can lock scrolling with a flag, catches certain exceptions from
 * prefetch and layout, and animates smoothScrollToPosition at a fixed speed. The canScroll flag
 * gates both scroll directions together. Exceptions caught in prefetch and layout are printed and
 * the pass ends without rethrowing. One LinearSmoothScroller is created on the first smooth scroll
 * and reused for every later target.
 */
package com.prilaren.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothLinearLayoutManager extends LinearLayoutManager {

    /**
     * When false, both canScroll checks report false and the RecyclerView stops moving in either
     * direction on drags.
     */
    private boolean canScroll = true;

    private LinearSmoothScroller smoothScroller;

    public SmoothLinearLayoutManager(Context context) {
        super(context);
    }

    public SmoothLinearLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SmoothLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
        try {
            // An IllegalArgumentException here is printed and that prefetch pass is skipped.
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An IndexOutOfBoundsException here is printed and the layout pass returns normally.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScroll && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return canScroll && super.canScrollVertically();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Built once using the context of the first RecyclerView that asks, then only its target
        // position changes between calls.
        if (smoothScroller == null) {
            smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int
                        snapPreference) {
                    return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // The speed is 300 / densityDpi ms per pixel. At 480 dpi that is 0.625 ms per
                    // pixel, so 1000px takes about 625 ms.
                    return 300f / displayMetrics.densityDpi;
                }

                @Override
                protected int getHorizontalSnapPreference() {
                    return super.getHorizontalSnapPreference();
                }
            };
        }
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        super.scrollToPositionWithOffset(position, offset);
    }
}
