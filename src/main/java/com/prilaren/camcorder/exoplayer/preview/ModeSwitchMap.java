/*
 * Lookup table that turns each GestureMode constant into a fixed case number (ZOOM 1, DRAG 2,
 * DROP_DOWN 3) for switch statements, indexed by ordinal.
 */
package com.prilaren.camcorder.exoplayer.preview;

public abstract class ModeSwitchMap {

    public static final int[] $SwitchMap$com$prilaren$camcorder$exoplayer$preview$GestureMode;

    static {
        // Sized by the enum's current constant count, so any constant without an assignment below
        // keeps the value 0.
        int[] mapping = new int[GestureMode.values().length];
        try {
            mapping[GestureMode.ZOOM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GestureMode.DRAG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GestureMode.DROP_DOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$prilaren$camcorder$exoplayer$preview$GestureMode = mapping;
    }
}
