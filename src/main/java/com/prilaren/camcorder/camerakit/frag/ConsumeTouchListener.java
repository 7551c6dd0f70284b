/*
 * Touch listener that consumes every event on the view it is attached to, so that view's own
 * onTouchEvent, and with it its click handling, never receives them.
 */
package com.prilaren.camcorder.camerakit.frag;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
    public final int kind;

    public ConsumeTouchListener(int i) {
        this.kind = i;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // kind is ignored; each branch returns the same true.
        switch (kind) {
            case 0: {
                return true;
            }
            case 1: {
                return true;
            }
            case 2: {
                return true;
            }
            default: {
                return true;
            }
        }
    }
}
