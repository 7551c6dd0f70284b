package app.render;

/**
 * A pair of flags for drawing a quad: x set mirrors it vertically, y set mirrors it horizontally.
 * vertices() gives the quad corners in QuadRenderer's order (top-left, bottom-left, bottom-right,
 * top-right).
 */
public final class IntVec2 {
    public final int x;
    public final int y;

    public IntVec2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public float[] vertices() {
        float top = x != 0 ? -1.0f : 1.0f;
        float left = y != 0 ? 1.0f : -1.0f;
        return new float[]{
                left, top,
                left, -top,
                -left, -top,
                -left, top
        };
    }
}
