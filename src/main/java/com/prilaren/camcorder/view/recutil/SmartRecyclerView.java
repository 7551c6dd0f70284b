/*
 * Extends RecyclerView so that fling velocity is multiplied by speed before RecyclerView handles
 * the fling. Saving of view state is turned off in the constructor, and the intercept listener
 * setter accepts a listener but does not use it.
 */
package com.prilaren.camcorder.view.recutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.album.view.SmartRecyclerView.InterceptListener;

/**
 * A {@link RecyclerView} whose fling velocity is scaled by {@link #speed}.
 */
public class SmartRecyclerView extends RecyclerView {
    /**
     * Starts at 1.0, which leaves the fling velocity unchanged.
     */
    public float speed = 1.0f;

    public SmartRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public final  boolean fling(int velocityX, int velocityY) {
        // Example: with speed 0.5, a velocityY of 3000 becomes 1500. The int cast truncates toward
        // zero, so 0.5 times 3 gives 1.
        return super.fling((int) (velocityX * this.speed), (int) (velocityY * this.speed));
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    public void setInterceptListener(InterceptListener listener) {
        // The listener is ignored.
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Every constructor ends here; defStyleAttr is not passed on, since the parent always gets 0.
     */
    public SmartRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        // With saving turned off, the framework does not save or restore this view's state, such
        // as its scroll position, across recreation.
        setSaveEnabled(false);
    }
}
