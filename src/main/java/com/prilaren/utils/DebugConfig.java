package com.prilaren.utils;

/**
 * Debug build switches. The debug tools are on only when buildCode equals debugCode.
 */
public final class DebugConfig {

    public static int buildCode = 0;
    public static int debugCode = 1;
    public static boolean debug = false;

    private DebugConfig() {
    }
}
