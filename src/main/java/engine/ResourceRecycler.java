package engine;

/**
 * Frees resources that left the memory cache.
 */
public final class ResourceRecycler {

    public void recycle(CaptureRecordAdapter resource, boolean forceNextFrame) {
        resource.recycle();
    }
}
