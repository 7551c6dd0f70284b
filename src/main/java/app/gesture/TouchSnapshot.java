/*
 * Holds two reusable touch points and a timestamp.
 */
package app.gesture;

import android.graphics.PointF;

public final class TouchSnapshot {
    public final PointF firstPoint = new PointF();
    public final PointF secondPoint = new PointF();
    public long timestamp;
}
