package warp;

import android.graphics.PointF;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;

import app.gl.texture.FboManager;

/**
 * Smooths the face outline: the jaw points (landmarks 0 to 32) are pulled toward the face centre
 * (or pushed out for negative amounts), the left half by left and the right half by right.
 */
public final class ContourPointFilter extends BaseWarpFilter {

    public ContourPointFilter(FboManager fbo) {
        super(fbo);
    }

    /**
     * The jaw points moved by up to 5 % of the face width, then the four frame corners, which
     * stay, so the mesh covers the whole frame. landmarks are pixel x,y pairs.
     */
    public List<PointF> computeContour(float[] landmarks, Size size, float left, float right) {
        return movedPoints(landmarks, size, 0, 32, left, right, 0.05f);
    }

    static List<PointF> movedPoints(float[] landmarks, Size size, int first, int last, float left, float right, float reach) {
        int count = last - first + 1;
        float cx = 0f, cy = 0f;
        for (int i = first; i <= last; i++) {
            cx += landmarks[i * 2];
            cy += landmarks[i * 2 + 1];
        }
        cx /= count;
        cy /= count;
        float faceWidth = Math.abs(landmarks[64] - landmarks[0]);
        int middle = (first + last) / 2;
        List<PointF> points = new ArrayList<>(count + 4);
        for (int i = first; i <= last; i++) {
            float x = landmarks[i * 2];
            float y = landmarks[i * 2 + 1];
            float dx = cx - x;
            float dy = cy - y;
            float length = (float) Math.max(Math.hypot(dx, dy), 1e-6);
            float amount = (i <= middle ? left : right) * reach * faceWidth;
            points.add(new PointF(x + dx / length * amount, y + dy / length * amount));
        }
        points.add(new PointF(0f, 0f));
        points.add(new PointF(size.getWidth(), 0f));
        points.add(new PointF(0f, size.getHeight()));
        points.add(new PointF(size.getWidth(), size.getHeight()));
        return points;
    }
}
