package app.reshape.face;

import android.graphics.PointF;
import android.util.Size;

/**
 * The shape mesh of one face: its points (pixels, y down) with clip-space vertices and texture
 * coordinates, the triangles over them, and the per-side strengths of the shape adjustments
 * (regionStrength for the region chosen in activeRegion).
 */
public final class MeshData {
    public Size frameSize;
    public float faceRadian;
    public PointF[] landmarks;
    public float[] vertices;
    public float[] textureCoordinates;
    public short[] triangleIndices;

    public int activeRegion;
    public final float[] regionStrength = new float[2];
    public final float[] strength100 = new float[2];
    public final float[] strength101 = new float[2];
    public final float[] strength102 = new float[2];
    public final float[] strength103 = new float[2];
    public final float[] strength104 = new float[2];
    public final float[] strength105 = new float[2];
    public final float[] strength106 = new float[2];
    public final float[] strength107 = new float[2];
    public final float[] strength108 = new float[2];
    public final float[] strength300 = new float[2];
    public final float[] strength301 = new float[2];
    public final float[] strength302 = new float[2];
    public final float[] strength303 = new float[2];
    public final float[] strength304 = new float[2];
    public final float[] strength305 = new float[2];

    /** A pixel point (y down) in clip space (y up). */
    public static PointF toNdc(PointF point, Size size) {
        return new PointF(point.x / size.getWidth() * 2f - 1f, 1f - point.y / size.getHeight() * 2f);
    }

    /** Brings the clip-space vertices in line with the current points. */
    public void update() {
        if (landmarks == null || frameSize == null) {
            return;
        }
        if (vertices == null || vertices.length < landmarks.length * 2) {
            vertices = new float[landmarks.length * 2];
        }
        for (int i = 0; i < landmarks.length; i++) {
            PointF ndc = toNdc(landmarks[i], frameSize);
            vertices[i * 2] = ndc.x;
            vertices[i * 2 + 1] = ndc.y;
        }
    }
}
