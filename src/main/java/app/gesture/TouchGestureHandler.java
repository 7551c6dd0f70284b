/*
 * Turns a view's MotionEvents into callbacks. One pointer produces onDown, onMove deltas and onUp,
 * and two pointers produce onTransform with the midpoint shift and distance ratio. handleTouch
 * must receive every event in order, starting with ACTION_DOWN, which seeds the point arrays and
 * the primary pointer id. Positions persist in the shared arrays between calls, and each call ends
 * by copying current into previous, so every delta is relative to the preceding event.
 */
package app.gesture;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.prilaren.utils.AppUtils;

import app.refund.FileUtils;

public abstract class TouchGestureHandler {
    public static final int tapTimeout = ViewConfiguration.getTapTimeout();
    public long downTime;
    /**
     * Each point array holds x at index 0 and y at index 1.
     */
    public final float[] downPoint = new float[2];
    public final float[] prevPoint = new float[2];
    public final float[] prevSecondPoint = new float[2];
    public final float[] curPoint = new float[2];
    public final float[] curSecondPoint = new float[2];
    /**
     * Set on ACTION_DOWN and again when a second pointer lands. It takes the secondary id when the
     * primary pointer lifts.
     */
    public int primaryPointerId;
    public int secondaryPointerId;
    public int pointerCount;
    public final boolean translateEnabled;
    public final boolean rotateEnabled;
    public final boolean tapEnabled;

    public TouchGestureHandler() {
        translateEnabled = true;
        rotateEnabled = true;
        tapEnabled = true;
    }

    public final void handleTouch(final View view, final MotionEvent e) {
        pointerCount = e.getPointerCount();
        final int action = e.getActionMasked();
        final float[] prevSP = prevSecondPoint;
        final float[] downP = downPoint;
        final float[] prevP = prevPoint;
        final float[] curSP = curSecondPoint;
        final float[] curP = curPoint;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                primaryPointerId = e.getPointerId(0);
                downTime = System.currentTimeMillis();
                // Seeding previous, current and down with the same point makes the first move
                // delta relative to the touch-down position.
                prevP[0] = curP[0] = downP[0] = e.getX(0);
                prevP[1] = curP[1] = downP[1] = e.getY(0);
                onDown(e, curP[0], curP[1]);
                break;
            case MotionEvent.ACTION_MOVE: {
                curP[0] = e.getX(0);
                curP[1] = e.getY(0);
                // Only the pointers at index 0 and 1 are read, so a third finger has no effect.
                if (pointerCount > 1) {
                    curSP[0] = e.getX(1);
                    curSP[1] = e.getY(1);
                    final float pdx = prevP[0], pdx2 = prevSP[0];
                    final float pdy = prevP[1], pdy2 = prevSP[1];
                    final float cdx = curP[0], cdx2 = curSP[0];
                    final float cdy = curP[1], cdy2 = curSP[1];
                    // Translation of the midpoint between the two pointers
                    float dx = ((cdx + cdx2) / 2f) - ((pdx + pdx2) / 2f);
                    float dy = ((cdy + cdy2) / 2f) - ((pdy + pdy2) / 2f);
                    if (!translateEnabled) { dx = 0f; dy = 0f; }
                    final float prevDistance = AppUtils.distance(pdx, pdy, pdx2, pdy2);
                    final float curDistance = AppUtils.distance(curP[0], curP[1], curSP[0], curSP[1]);
                    // A zero previous distance would divide by zero, so scale falls back to 1. For
                    // example, a distance that grows from 100 to 150 gives a scale of 1.5.
                    final float scale = FileUtils.approxEquals(prevDistance, 0f) ? 1f : curDistance / prevDistance;
                    final float prevAngle = (float) Math.toDegrees(Math.atan2(prevSP[1] - prevP[1], prevSP[0] - prevP[0]));
                    final float curAngle = (float) Math.toDegrees(Math.atan2(curSP[1] - curP[1], curSP[0] - curP[0]));
                    // atan2 jumps at ±180 degrees. A move from 170 to -170 is read as 190, so the
                    // step is 20 rather than -340.
                    final float adjusted = (prevAngle > 90f && curAngle < -90f) ? curAngle + 360f
                                          : (prevAngle < -90f && curAngle > 90f) ? curAngle - 360f : curAngle;
                    float degrees = adjusted - prevAngle;
                    if (!rotateEnabled) degrees = 0f;
                    // The rotation step only decides whether onTransform fires; it is not passed
                    // to it.
                    if (!FileUtils.approxEquals(dx, 0f) || !FileUtils.approxEquals(dy, 0f)
                            || !FileUtils.approxEquals(scale, 1f) || !FileUtils.approxEquals(degrees, 0f)) {
                        onTransform(dx, dy, scale);
                    }
                } else {
                    // Single-pointer delta from the previous event. A move of zero length is
                    // filtered out, so onMove sees only real motion.
                    final float dx = curP[0] - prevP[0];
                    final float dy = curP[1] - prevP[1];
                    if (!FileUtils.approxEquals(dx, 0f) || !FileUtils.approxEquals(dy, 0f)) {
                        final float prevX = prevP[0];
                        final float prevY = prevP[1];
                        onMove(e, dx, dy);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                final boolean canClick = tapEnabled
                        && System.currentTimeMillis() - downTime <= tapTimeout
                        && Math.abs(curP[0] - downP[0]) <= 5f
                        && Math.abs(curP[1] - downP[1]) < 5f;
                final float x = curP[0];
                final float y = curP[1];
                onUp(e);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                if (pointerCount > 1) {
                    final float curX = curP[0];
                    final float curY = curP[1];
                    final float curX2 = curSP[0];
                    // getActionIndex finds the lifted pointer. If it is the secondary pointer, the
                    // primary arrays stay as they are.
                    if (e.getPointerId(e.getActionIndex()) == primaryPointerId) {
                        final float x2 = curSP[0];
                        final float y2 = curSP[1];
                        final float x1 = curP[0];
                        final float y1 = curP[1];
                        // The primary pointer was lifted: the secondary one takes its place
                        System.arraycopy(curSP, 0, curP, 0, 2);
                        primaryPointerId = secondaryPointerId;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                final float cx = e.getX();
                final float cy = e.getY();
                onCancel(e);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Only the change to exactly two pointers re-seeds both points, so the next move
                // measures from where both fingers landed instead of jumping.
                if (pointerCount == 2) {
                    primaryPointerId = e.getPointerId(0);
                    secondaryPointerId = e.getPointerId(1);
                    curP[0] = e.getX(0);
                    curP[1] = e.getY(0);
                    curSP[0] = e.getX(1);
                    curSP[1] = e.getY(1);
                }
                break;
            }
        }
        // The previous second point is updated only while two or more pointers are down, so it
        // keeps the last two-finger position until ACTION_POINTER_DOWN overwrites it.
        if (pointerCount > 1) {
            System.arraycopy(curSP, 0, prevSP, 0, 2);
        }
        System.arraycopy(curP, 0, prevP, 0, 2);
    }

    public abstract void onDown(MotionEvent e, float x, float y);

    public abstract void onMove(MotionEvent e, float dx, float dy);

    public abstract void onUp(MotionEvent e);

    /**
     * Optional hooks that subclasses may override; by default they do nothing.
     */
    public void onCancel(MotionEvent e) {}

    public void onTransform(float translateX, float translateY, float scale) {}
}
