/*
 * Maps each ScaleMode ordinal to a case number (BIG 1, MIDDLE 2, SMALL 3) so switches branch on
 * fixed numbers, and any other ordinal reads 0.
 */
package com.prilaren.camcorder.project.frag;

import com.prilaren.camcorder.project.splice.ScaleMode;

/** Switch table over {@link ScaleMode} ordinals. */
public abstract class SpliceTypeSwitchMap {
    public static final int[] $SwitchMap$com$prilaren$camcorder$project$splice$ScaleMode;

    static {
        int[] is = new int[ScaleMode.values().length];
        // Each NoSuchFieldError catch lets the table still build when that constant is missing at
        // run time, leaving its slot at 0.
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
