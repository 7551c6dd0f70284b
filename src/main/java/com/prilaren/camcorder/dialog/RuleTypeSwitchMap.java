package com.prilaren.camcorder.dialog;

import config.CodecType;

public abstract class RuleTypeSwitchMap
{
    /**
     * Indexed by CodecType ordinal: ONLINE_RULE is 1, SOFTWARE 2 and HARDWARE 3. Any other
     * constant stays 0.
     */
    public static final int[] $SwitchMap$config$CodecType;
    
    static {
        final int[] values = new int[CodecType.values().length];
        // Constants missing at runtime are skipped.
        try {
            values[CodecType.ONLINE_RULE.ordinal()] = 1;
        }
        catch (final NoSuchFieldError e) {}
        try {
            values[CodecType.SOFTWARE.ordinal()] = 2;
        }
        catch (final NoSuchFieldError e) {}
        try {
            values[CodecType.HARDWARE.ordinal()] = 3;
        }
        catch (final NoSuchFieldError e) {}
        $SwitchMap$config$CodecType = values;
    }
}
