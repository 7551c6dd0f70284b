package com.prilaren.camcorder.dialog;

import app.assets.SourceType;

public abstract class RuleTypeSwitchMap
{
    /**
     * Indexed by EncoderMode ordinal: ONLINE_RULE is 1, SOFTWARE 2 and HARDWARE 3. Any other
     * constant stays 0.
     */
    public static final int[] $SwitchMap$config$CodecType;
    
    static {
        final int[] values = new int[SourceType.values().length];
        // Constants missing at runtime are skipped.
        try {
            values[SourceType.ONLINE_RULE.ordinal()] = 1;
        }
        catch (final NoSuchFieldError e) {}
        try {
            values[SourceType.SOFTWARE.ordinal()] = 2;
        }
        catch (final NoSuchFieldError e) {}
        try {
            values[SourceType.HARDWARE.ordinal()] = 3;
        }
        catch (final NoSuchFieldError e) {}
        $SwitchMap$config$CodecType = values;
    }
}
