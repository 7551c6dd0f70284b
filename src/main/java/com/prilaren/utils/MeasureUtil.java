/*
 * Reads dp sizes and screen height from the application's display metrics.
 */
package com.prilaren.utils;

/**
 * Screen and dp measures.
 */
public final class MeasureUtil {

    private MeasureUtil() {
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds: 10 dp at density 2.75 is 27.5, giving 28.
        return (int) (dp * AppUtils.getApplication().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int screenHeight() {
        return AppUtils.getApplication().getResources().getDisplayMetrics().heightPixels;
    }
}
