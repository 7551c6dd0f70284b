package com.prilaren.camcorder.helper.ui;

import android.view.View;

import kotlin.jvm.functions.Function2;

/**
 * Rotation state of one view whose end layouts for 0, 90 and 270 come from the given callback.
 */
public final class ViewRotateTarget extends RotationLayoutState {

    public ViewRotateTarget(View view, Function2<View, Integer, OverlayLayoutParams> rotateCallback) {
        super(view, rotateCallback);
    }
}
