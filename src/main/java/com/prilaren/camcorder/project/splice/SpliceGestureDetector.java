/*
 * Plain GestureDetector whose constructor accepts only a SpliceGestureListener, so splice touch
 * events are routed to that listener.
 */
package com.prilaren.camcorder.project.splice;

import android.content.Context;
import android.view.GestureDetector;

public final class SpliceGestureDetector extends GestureDetector {
    public SpliceGestureDetector(Context context, SpliceGestureListener spliceGestureListener) {
        super(context, spliceGestureListener);
    }
}
