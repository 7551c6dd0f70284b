/*
 * Clamps points into a rectangle and builds Delaunay triangle index lists from point sets given as
 * flat x,y arrays, lists or arrays. The two overloads convert their input to a PointF array and
 * share one Bowyer-Watson routine. That routine adds a large enclosing triangle and inserts the
 * points one by one, using the circumcircle test and the shared-edge check. At the end it drops
 * every triangle that touches an enclosing corner.
 */
package geometry;

import android.graphics.PointF;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/** Plane geometry of the face meshes: clamping to the frame and triangulating point sets. */
public final class GeometryUtils {

    private GeometryUtils() {
    }

    /** The point moved inside the rectangle (edges included). */
    public static PointF clampToRect(PointF point, Rect rect) {
        float x = Math.max(rect.left, Math.min(point.x, rect.right));
        float y = Math.max(rect.top, Math.min(point.y, rect.bottom));
        return new PointF(x, y);
    }

    /** Delaunay triangulation of x,y pairs; returns the point indices, three per triangle. */
    public static short[] triangulate(float[] xy) {
        // An odd-length array drops its last value, and fewer than three points yields an empty
        // result.
        int n = xy.length / 2;
        PointF[] points = new PointF[n];
        for (int i = 0; i < n; i++) {
            points[i] = new PointF(xy[i * 2], xy[i * 2 + 1]);
        }
        return triangulate(points);
    }

    public static short[] triangulate(List<PointF> points) {
        return triangulate(points.toArray(new PointF[0]));
    }

    /** Bowyer-Watson: triangles whose circumcircle holds a new point are replaced by a fan to it. */
    public static short[] triangulate(PointF[] points) {
        int n = points.length;
        if (n < 3) {
            return new short[0];
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (PointF p : points) {
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        // The enclosing triangle spans 20 times the larger extent plus 1, so it holds every point
        // even when all points coincide; an extent of 0 gives a span of 1.
        float span = Math.max(maxX - minX, maxY - minY) * 20f + 1f;
        float midX = (minX + maxX) / 2f, midY = (minY + maxY) / 2f;
        PointF[] all = new PointF[n + 3];
        System.arraycopy(points, 0, all, 0, n);
        all[n] = new PointF(midX - span, midY - span);
        all[n + 1] = new PointF(midX + span, midY - span);
        all[n + 2] = new PointF(midX, midY + span);
        List<int[]> triangles = new ArrayList<>();
        // Indices n, n+1 and n+2 name the three enclosing corners, which are appended after the
        // input points.
        triangles.add(new int[]{n, n + 1, n + 2});
        for (int i = 0; i < n; i++) {
            PointF p = all[i];
            List<int[]> bad = new ArrayList<>();
            for (int[] t : triangles) {
                if (inCircumcircle(p, all[t[0]], all[t[1]], all[t[2]])) {
                    bad.add(t);
                }
            }
            List<int[]> edges = new ArrayList<>();
            for (int[] t : bad) {
                for (int e = 0; e < 3; e++) {
                    int a = t[e], b = t[(e + 1) % 3];
                    boolean shared = false;
                    for (int[] o : bad) {
                        if (o != t && hasEdge(o, a, b)) {
                            shared = true;
                            break;
                        }
                    }
                    // An edge of a removed triangle that no other removed triangle shares lies on
                    // the boundary of the hole, and each such edge is joined to the new point.
                    if (!shared) {
                        edges.add(new int[]{a, b});
                    }
                }
            }
            triangles.removeAll(bad);
            for (int[] e : edges) {
                triangles.add(new int[]{e[0], e[1], i});
            }
        }
        List<int[]> kept = new ArrayList<>();
        for (int[] t : triangles) {
            // Keeping only triangles whose three indices are all below n removes every triangle
            // that touches an enclosing corner.
            if (t[0] < n && t[1] < n && t[2] < n) {
                kept.add(t);
            }
        }
        short[] indices = new short[kept.size() * 3];
        for (int i = 0; i < kept.size(); i++) {
            int[] t = kept.get(i);
            // The indices are cast to short, whose range reaches 32767.
            indices[i * 3] = (short) t[0];
            indices[i * 3 + 1] = (short) t[1];
            indices[i * 3 + 2] = (short) t[2];
        }
        return indices;
    }

    private static boolean hasEdge(int[] t, int a, int b) {
        int matches = 0;
        for (int v : t) {
            if (v == a || v == b) {
                matches++;
            }
        }
        // Exactly two vertices matching a and b means the triangle has that edge, in either
        // direction.
        return matches == 2;
    }

    private static boolean inCircumcircle(PointF p, PointF a, PointF b, PointF c) {
        double ax = a.x - p.x, ay = a.y - p.y;
        double bx = b.x - p.x, by = b.y - p.y;
        double cx = c.x - p.x, cy = c.y - p.y;
        // The determinant is positive when p lies strictly inside the circle through a
        // counter-clockwise a, b, c. The orientation flips the test for clockwise triangles, and a
        // point exactly on the circle counts as outside.
        double det = (ax * ax + ay * ay) * (bx * cy - cx * by)
                - (bx * bx + by * by) * (ax * cy - cx * ay)
                + (cx * cx + cy * cy) * (ax * by - bx * ay);
        double orientation = (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);
        return orientation > 0 ? det > 0 : det < 0;
    }
}
