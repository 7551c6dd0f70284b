package pool;

/**
 * Whether a pooled object has been given back; using it after that is an error.
 */
public final class DigestResult {
    public volatile boolean recycled;

    public void throwIfRecycled() {
        if (recycled) {
            throw new IllegalStateException("Already released");
        }
    }
}
