package app.reshape.face;

import android.graphics.PointF;
import android.util.Size;

public final class FaceMesh {
    public Size frameSize;
    public float[] glVertices;
    public float[] uvCoords;
    public short[] triangleIndices;
    public PointF[] landmarks;
    public float strength = 0.0f;

    // Maps a pixel position to normalized device coordinates in [-1, 1] with y pointing up.
    public static PointF normalizePoint(PointF point, Size size) {
        // For example, in a 720-wide frame x 0 maps to −1, 360 to 0 and 720 to 1.
        float halfWidth = (float) (size.getWidth() / 2.0);
        float halfHeight = (float) (size.getHeight() / 2.0);
        return new PointF((point.x - halfWidth) / halfWidth, (halfHeight - point.y) / halfHeight);
    }
}
