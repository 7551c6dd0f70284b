package warp;

import android.graphics.PointF;
import android.util.Size;

import java.util.List;

import app.gl.texture.FboManager;

/**
 * Slims the cheeks: the lower jaw points (landmarks 4 to 28) move toward the face centre by the
 * amounts of both sides (0.5 leaves them in place).
 */
public final class LandmarkPointFilter extends BaseWarpFilter {

    public LandmarkPointFilter(FboManager fbo) {
        super(fbo);
    }

    /** Builds the mesh for the given pixel landmarks and amounts. */
    public void updateVertices(float[] landmarks, Size size, float left, float right) {
        List<PointF> source = ContourPointFilter.movedPoints(landmarks, size, 4, 28, 0f, 0f, 0.04f);
        List<PointF> target = ContourPointFilter.movedPoints(landmarks, size, 4, 28, (left - 0.5f) * 2f, (right - 0.5f) * 2f, 0.04f);
        float[] texCoords = new float[source.size() * 2];
        float[] positions = new float[target.size() * 2];
        for (int i = 0; i < source.size(); i++) {
            texCoords[i * 2] = source.get(i).x / size.getWidth();
            texCoords[i * 2 + 1] = 1f - source.get(i).y / size.getHeight();
            positions[i * 2] = target.get(i).x / size.getWidth() * 2f - 1f;
            positions[i * 2 + 1] = 1f - target.get(i).y / size.getHeight() * 2f;
        }
        setBuffers(positions, texCoords);
    }
}
