/*
 * Gives the screen width in pixels from the application's display metrics and converts dp through
 * MeasureUtil.
 */
package com.prilaren.utils;

/**
 * Screen width and dp measures.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dp2px(float dp) {
        return MeasureUtil.dp2px(dp);
    }

    public static int getScreenWidth() {
        return AppUtils.getApplication().getResources().getDisplayMetrics().widthPixels;
    }
}
