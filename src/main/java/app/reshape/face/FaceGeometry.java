package app.reshape.face;

import android.graphics.PointF;
import android.util.Size;

import java.util.ArrayList;

import geometry.GeometryUtils;

/**
 * The face landmarks of one frame (pixels, y down) with the contour and cheek points derived from
 * them, the per-side strengths of the landmark warps, and the mesh built over all the points.
 */
public final class FaceGeometry {
    public PointF[] points;
    public Size view;
    /** Angle of the line from the left to the right face edge, in radians. */
    public float rotation;
    public final PointF[] leftContour = new PointF[17];
    public final PointF[] rightContour = new PointF[17];
    /** Left cheek points; index 2 is the middle one the others turn about. */
    public final PointF[] noseAnchors = new PointF[5];
    /** Right cheek points; index 2 is the middle one the others turn about. */
    public final PointF[] eyeAnchors = new PointF[5];
    public short[] indices;
    public float[] textureCoordinates;
    /** Clip-space positions of collectPoints after the warps. */
    public float[] outputCoords;

    public final float[] jawStrength = new float[2];
    public final float[] chinStrength = new float[2];
    public final float[] mouthStrength = new float[2];
    public final float[] browStrength = new float[2];
    public final float[] chinOffset = new float[2];
    public final float[] eyeStrength = new float[2];
    public final float[] shapeA = new float[2];
    public final float[] shapeB = new float[2];
    public final float[] shapeC = new float[2];
    public final float[] shapeD = new float[2];
    public final float[] shapeE = new float[2];

    /** Triangles over the given points, three point indices each. */
    public static short[] triangleIndices(ArrayList<PointF> points) {
        return GeometryUtils.triangulate(points);
    }

    /** The landmarks, then both contours and both cheeks, in a fixed order. */
    public ArrayList<PointF> collectPoints() {
        ArrayList<PointF> all = new ArrayList<>();
        add(all, points);
        add(all, leftContour);
        add(all, rightContour);
        add(all, noseAnchors);
        add(all, eyeAnchors);
        return all;
    }

    private static void add(ArrayList<PointF> all, PointF[] source) {
        if (source == null) {
            return;
        }
        for (PointF point : source) {
            if (point != null) {
                all.add(point);
            }
        }
    }

    /** Keeps every point inside the frame after the warps moved them. */
    public void refresh() {
        if (view == null) {
            return;
        }
        for (PointF point : collectPoints()) {
            point.x = Math.max(0f, Math.min(point.x, view.getWidth()));
            point.y = Math.max(0f, Math.min(point.y, view.getHeight()));
        }
    }

    /** Room between the left face edge (point 0) and the left eye's outer corner (52). */
    public float leftExtent() {
        return distance(0, 52);
    }

    /** Room between the right face edge (point 32) and the right eye's outer corner (61). */
    public float rightExtent() {
        return distance(32, 61);
    }

    /** Distance from the left eye's outer corner (52) to the nose bridge (46). */
    public float leftBaseline() {
        return distance(52, 46);
    }

    /** Distance from the right eye's outer corner (61) to the nose bridge (46). */
    public float rightBaseline() {
        return distance(61, 46);
    }

    private float distance(int a, int b) {
        if (points == null || points.length <= Math.max(a, b)) {
            return 0f;
        }
        return (float) Math.hypot(points[a].x - points[b].x, points[a].y - points[b].y);
    }
}
