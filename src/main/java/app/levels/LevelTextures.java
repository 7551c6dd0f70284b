package app.levels;

import app.gl.filter.FilterRenderer;

/**
 * The three blurred levels a bloom blend reads, and the filter that draws the blend.
 */
public final class LevelTextures {
    public final int levels;
    public Object first;
    public Object second;
    public Object third;
    public final FilterRenderer filter;

    public LevelTextures(int levels) {
        this.levels = levels;
        this.filter = new FilterRenderer();
    }
}
