package app.model;

/**
 * A gradient: ascending stop positions and the colour at each.
 */
public final class ColorGradient {
    public final float[] positions;
    public final int[] colors;

    public ColorGradient(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }
}
