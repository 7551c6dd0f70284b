package renderbase;

/**
 * Base of the layer sources: a log tag and the layer (dimensions) that draws this source.
 */
public abstract class BaseRenderer {
    public final int kind;
    public Object tag;
    public Object dimensions;

    public BaseRenderer(int kind) {
        this.kind = kind;
        this.tag = getClass().getSimpleName();
    }
}
