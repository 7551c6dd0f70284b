package com.prilaren.camcorder.skin;

import fetch.FetchResult;

/**
 * Maps FetchResult ordinals to case numbers: FAIL is 1, SUCCESS is 2, and any other constant is 0.
 * Catching NoSuchFieldError keeps the table usable if a constant is absent at runtime.
 */
public abstract class FetchStatusSwitchMap {
    public static final int[] $SwitchMap$fetch$FetchResult;

    static {
        int[] iArr = new int[FetchResult.values().length];
        try {
            iArr[FetchResult.FAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            iArr[FetchResult.SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$fetch$FetchResult = iArr;
    }
}
