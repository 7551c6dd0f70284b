/*
 * Maps SquareMode ordinals to switch case numbers: WIDTH to 1, HEIGHT to 2, and any other constant
 * to 0.
 */
package com.prilaren.camcorder.view;

/**
 * Ordinal lookup table for switching over {@link SquareMode}.
 */
public abstract class SlideAxisSwitchMap {
    public static final int[] $SwitchMap$com$prilaren$camcorder$view$SlideAxis;

    static {
        int[] is = new int[SquareMode.values().length];
        // A constant missing at run time raises NoSuchFieldError, which is swallowed so the rest
        // of the table still builds.
        try {
            is[SquareMode.WIDTH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[SquareMode.HEIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$prilaren$camcorder$view$SlideAxis = is;
    }
}
