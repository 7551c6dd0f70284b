/*
 * Extends ViewPager so that swiping can be turned off with canScroll; paging from code is not
 * affected by this flag.
 */
package com.prilaren.camcorder.view.recutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A {@link ViewPager} whose swiping can be switched off.
 */
public class CustomViewPager extends ViewPager {

    /**
     * Starts as true, so the pager swipes normally until setCanScroll(false) is called.
     */
    public boolean canScroll = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // When swiping is off, touches are never intercepted, so child views get them.
        return this.canScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            // Short-circuit: with canScroll false the parent handler is not called and the event
            // is reported as unhandled.
            return this.canScroll && super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return true;
        }
    }
}
