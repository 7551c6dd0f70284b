/*
 * A RecyclerView that scales fling speed, lets a listener veto touch interception, and offers
 * helpers that place a given item on screen. Every placement helper acts only when the layout
 * manager is a LinearLayoutManager and the position is not negative, and otherwise does nothing.
 * smartShow and smartShowQuickly share one decision: reveal the neighbour just past an edge item,
 * leave inner items alone, and bring off-screen items in with one extra item beyond them. The
 * first animates and the second jumps.
 */
package com.prilaren.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmartRecyclerView extends RecyclerView {

    /**
     * Multiplies both fling velocities. The default 1 leaves them unchanged, while 0.5 turns 4000
     * px/s into 2000.
     */
    private float speed = 1.0f;

    public SmartRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SmartRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view's state is not saved, so the scroll position is not restored after the view is
        // recreated.
        setSaveEnabled(false);
    }

    public void setInterceptListener(InterceptListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The scaled velocity is truncated to int before the normal fling runs.
        return super.fling((int) (velocityX * speed), (int) (velocityY * speed));
    }

    /**
     * Returns 0 both for an item whose left edge is 0 and for an item that is not laid out, so
     * callers cannot tell these apart.
     */
    public int getPositionLeft(int position) {
        int left = 0;
        if (getLayoutManager() instanceof LinearLayoutManager
                && position >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            View itemView = layoutManager.findViewByPosition(position);
            if (itemView != null) {
                left = itemView.getLeft();
            }
        }
        return left;
    }

    public boolean isSmoothScrolling() {
        if (getLayoutManager() != null) {
            return getLayoutManager().isSmoothScrolling();
        }
        return false;
    }

    private InterceptListener interceptListener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A listener that answers false keeps the list from taking the gesture, so children keep
        // getting the touches. With no listener, the default behaviour applies.
        if (null != interceptListener && !interceptListener.onIntercept()) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * If the item is laid out, part of the distance is jumped at once and the rest is animated.
     * For example, with a 200px item, a 1000px list and offset 300: ow = 300 - 200 = 100, scroll =
     * 100 + 100 = 200, it jumps 200, and the compound assignment leaves offset = 100 to animate.
     * If the item is not laid out, the whole offset is animated.
     */
    public void scrollPositionLeftTo(int position, int offset) {
        if (getLayoutManager() instanceof LinearLayoutManager
                && position >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            View itemView = layoutManager.findViewByPosition(position);
            if (itemView != null) {
                float itemWidth = itemView.getWidth();
                float w = 0.2f;
                float ow = offset - getWidth() * w;
                float scroll = itemWidth * 0.5f + ow;
                scrollBy((int) scroll, 0);
                offset -= scroll;
            }
            smoothScrollBy(offset, 0);
        }
    }

    public void scrollToLeft(int position) {
        if (getLayoutManager() instanceof LinearLayoutManager
                && position >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            // Puts the item's start edge at the list's start with no gap.
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    public void scrollToMiddleQuickly(int position) {
        if (getLayoutManager() instanceof LinearLayoutManager
                && position >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            // The speed is 1 / 100000 ms per pixel, which makes the "smooth" scroll practically
            // instant while still using the scroller's targeting.
            int offset = 1;
            LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(getContext()) {
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    // Returns the box centre minus the view centre. With a box of 0..1000 and a
                    // view at 700..900 this gives 500 - 800 = -300, moving the item 300px toward
                    // the start so it is centred.
                    return (boxEnd - boxStart) / 2 + boxStart - ((viewEnd - viewStart) / 2 + viewStart);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return offset / 100_000f;
                }
            };
            linearSmoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(linearSmoothScroller);
        }
    }

    /**
     * The one-argument scrollToPosition used below is the RecyclerView's own, not this overload.
     */
    public void scrollToPosition(int position, int offset) {
        if (getLayoutManager() instanceof LinearLayoutManager
                && position >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            layoutManager.scrollToPositionWithOffset(position, offset);
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void smartShow(int position) {
        if (getLayoutManager() instanceof LinearLayoutManager
                && position >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            int lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int completelyVisibleFirstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            // A value of -1 means nothing is laid out yet, so it jumps straight to the item.
            if (firstVisiblePosition == -1
                    || lastVisiblePosition == -1) {
                scrollToPosition(position);
                return;
            }
            // If the item is the first visible or first fully visible one, the previous item is
            // shown. If it is the last visible or last fully visible one, the next item is shown.
            // Items strictly inside the visible range are left alone.
            if (firstVisiblePosition != position
                    && completelyVisibleFirstPosition != position) {
                if (lastCompletelyVisiblePosition != position
                        && lastVisiblePosition != position) {
                    if (position >= firstVisiblePosition
                            && position <= lastVisiblePosition) {
                        // do nothing
                    } else {
                        // Compares against the midpoint of the visible range. With first 3 and
                        // last 8 the midpoint is (int) 5.5 = 5, so item 12 targets 13 and item 1
                        // targets 0, revealing one item beyond the target on the far side.
                        int center = firstVisiblePosition + lastVisiblePosition;
                        int centerIdx = (position >= (int) (center / 2f)) ? (position + 1) : (position - 1);
                        centerIdx = Math.max(0, centerIdx);
                        centerIdx = Math.min(layoutManager.getItemCount() - 1, centerIdx);
                        smoothScrollToPosition(centerIdx);
                    }
                } else {
                    int showIdx = Math.min(layoutManager.getItemCount() - 1, position + 1);
                    smoothScrollToPosition(showIdx);
                }
            } else {
                int showIdx = Math.max(0, position - 1);
                smoothScrollToPosition(showIdx);
            }
        }
    }

    /**
     * Makes the same choice as smartShow but jumps with scrollToPosition instead of animating.
     */
    public void smartShowQuickly(int position) {
        if (getLayoutManager() instanceof LinearLayoutManager
                && position >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            int lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int completelyVisibleFirstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstVisiblePosition == -1
                    || lastVisiblePosition == -1) {
                scrollToPosition(position);
                return;
            }
            if (firstVisiblePosition != position
                    && completelyVisibleFirstPosition != position) {
                if (lastCompletelyVisiblePosition != position
                        && lastVisiblePosition != position) {
                    if (position >= firstVisiblePosition
                            && position <= lastVisiblePosition) {
                        // do nothing
                    } else {
                        int center = firstVisiblePosition + lastVisiblePosition;
                        int centerIdx = (position >= (int) (center / 2f)) ? (position + 1) : (position - 1);
                        centerIdx = Math.max(0, centerIdx);
                        centerIdx = Math.min(layoutManager.getItemCount() - 1, centerIdx);
                        scrollToPosition(centerIdx);
                    }
                } else {
                    int showIdx = Math.min(layoutManager.getItemCount() - 1, position + 1);
                    scrollToPosition(showIdx);
                }
            } else {
                int showIdx = Math.max(0, position - 1);
                scrollToPosition(showIdx);
            }
        }
    }

    /**
     * Moves in one step. Grids only bring the item into view. Linear lists get an offset that puts
     * the item's centre at the list's centre: a 1000px list and a 200px item give an offset of 500
     * - 100 = 400.
     */
    public void smoothScrollToMiddle(int position) {
        if (getLayoutManager() instanceof LinearLayoutManager
                && position >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                ((GridLayoutManager) layoutManager).scrollToPosition(position);
            } else {
                View itemView = layoutManager.findViewByPosition(position);
                // If the target is not laid out, the width of the first fully visible item is used
                // as an estimate. If there is none either, the pivot stays 0 and the item's left
                // edge lands at the centre.
                if (itemView == null) {
                    int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    itemView = layoutManager.findViewByPosition(firstVisiblePosition);
                }
                int pivot = 0;
                if (itemView != null) {
                    pivot = (int) (0.5f * itemView.getWidth());
                }
                layoutManager.scrollToPositionWithOffset(position, (int) (0.5f * getWidth() - pivot));
            }
        }

    }

    /**
     * Asked on each intercept check. Returning false keeps the list from intercepting.
     */
    public interface InterceptListener {
        boolean onIntercept();
    }
}
