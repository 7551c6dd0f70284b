package app.render;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * Curves drawn from face landmarks (106 points as x,y pairs; 0 to 32 run along the jaw from one
 * side of the face to the other).
 */
public final class CurveUtils {

    private static final int SAMPLES = 16;

    private CurveUtils() {
    }

    /**
     * Points over the forehead, so that meshes built from the landmarks also cover the upper
     * face: the jaw line mirrored across the line between its two ends and pulled in to 60 %.
     * The landmarks are scaled by width and height, and the result is in the same units.
     */
    public static float[] buildCurve(int width, int height, float[] landmarks) {
        PointF start = new PointF(landmarks[0] * width, landmarks[1] * height);
        PointF end = new PointF(landmarks[64] * width, landmarks[65] * height);
        float dx = end.x - start.x;
        float dy = end.y - start.y;
        float lengthSquared = Math.max(dx * dx + dy * dy, 1e-6f);
        float[] curve = new float[9 * 2];
        for (int i = 0; i < 9; i++) {
            int index = i * 4;
            float px = landmarks[index * 2] * width;
            float py = landmarks[index * 2 + 1] * height;
            // Foot of the perpendicular on the start-end line, then the mirrored offset.
            float t = ((px - start.x) * dx + (py - start.y) * dy) / lengthSquared;
            float fx = start.x + t * dx;
            float fy = start.y + t * dy;
            curve[i * 2] = fx - (px - fx) * 0.6f;
            curve[i * 2 + 1] = fy - (py - fy) * 0.6f;
        }
        return curve;
    }

    /**
     * Points along an arc from a to b that bulges to the right of the direction a to b; bulge 1
     * is a straight line, larger values give a deeper arc (its depth is (bulge - 1) / 2 of the
     * distance).
     */
    public static ArrayList<PointF> sampleCurve(PointF a, PointF b, float bulge) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float depth = (bulge - 1f) * 0.5f;
        PointF control = new PointF((a.x + b.x) / 2f - dy * depth, (a.y + b.y) / 2f + dx * depth);
        ArrayList<PointF> points = new ArrayList<>(SAMPLES + 1);
        for (int i = 0; i <= SAMPLES; i++) {
            float t = (float) i / SAMPLES;
            float u = 1f - t;
            points.add(new PointF(u * u * a.x + 2 * u * t * control.x + t * t * b.x,
                    u * u * a.y + 2 * u * t * control.y + t * t * b.y));
        }
        return points;
    }
}
