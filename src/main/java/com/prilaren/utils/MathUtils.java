package com.prilaren.utils;

/** Plane geometry helpers. */
public final class MathUtils {
    private MathUtils() {
    }

    /** The distance between (x0, y0) and (x1, y1). */
    public static float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }
}
