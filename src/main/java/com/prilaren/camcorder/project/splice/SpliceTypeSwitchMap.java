/*
 * Maps ScaleMode ordinals to switch case numbers (BIG 1, MIDDLE 2, SMALL 3) for switches in the
 * splice package. Unlisted ordinals, and constants missing at run time, read 0.
 */
package com.prilaren.camcorder.project.splice;

/** Switch table over {@link ScaleMode} ordinals. */
public abstract class SpliceTypeSwitchMap {
    public static final int[] $SwitchMap$com$prilaren$camcorder$project$splice$ScaleMode;

    static {
        int[] is = new int[ScaleMode.values().length];
        try {
            is[ScaleMode.BIG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ScaleMode.MIDDLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ScaleMode.SMALL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$prilaren$camcorder$project$splice$ScaleMode = is;
    }
}
