package app.util;

import android.graphics.PointF;

public final class CurveUtils {

    /** A point reused while interpolating, so no object is made per stop. */
    public static final PointF scratchPoint = new PointF();

    private CurveUtils() {
    }
}
