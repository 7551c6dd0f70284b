package com.prilaren.camcorder.helper;

import android.graphics.Color;

/**
 * Linear blend of two ARGB colours.
 */
public final class ColorBlend {

    private ColorBlend() {
    }

    /**
     * fraction 0 gives from, 1 gives to; each channel is interpolated on its own.
     */
    public static int blend(float fraction, int from, int to) {
        return Color.argb(
                Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }
}
