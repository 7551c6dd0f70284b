/*
 * Pool key made of a width, a height and a debug tag. The copy constructor lets the pool store its
 * own key object whenever it adds a new list to a map.
 */
package app.altatia;

import app.gl.buffer.Size2;

public final class TaggedTexSize extends Size2 {
    public final String debugTag;

    public TaggedTexSize(int width, int height, String debugTag) {
        super(width, height);
        this.debugTag = debugTag;
    }

    public TaggedTexSize(TaggedTexSize src) {
        super(src.width, src.height);
        this.debugTag = src.debugTag;
    }

    @Override
    public String toString() {
        return "PoolFBTagSize{debugTag='" + debugTag +
            "', width=" + width +
            ", height=" + height + '}';
    }
}
