package com.prilaren.utils;

public final class MathUtil {
    private MathUtil() {
    }

    /**
     * The factor to divide a width and height by so that neither exceeds limit; 1 when both
     * already fit. E.g. 1.5 x 0.5 with limit 1 gives 1.5.
     */
    public static float fitScale(float width, float height, float limit) {
        return Math.max(1f, Math.max(width, height) / limit);
    }
}
