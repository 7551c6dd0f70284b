package pool;

import java.util.HashMap;

/**
 * State of a framebuffer pool: free and in-use lists by size key, reference counts, the cache of
 * free framebuffers trimmed against maxSize bytes, and the bytes currently allocated.
 */
public class PoolStateBase {
    public String tag = "Tex2DFBPool";
    public final HashMap freeLists = new HashMap();
    public final HashMap inUse = new HashMap();
    public final HashMap refCounts = new HashMap();
    public TexCache cache;
    public int maxSize;
    public int currentSize;
    public int count;
    public boolean initialized;

    @Override
    public String toString() {
        return "PoolState{" +
                "free=" + freeLists +
                ", inUse=" + inUse +
                ", currentSize=" + currentSize +
                ", maxSize=" + maxSize +
                '}';
    }
}
