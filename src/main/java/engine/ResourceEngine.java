package engine;

import app.imagecache.TouchMode;

/**
 * Loads resources and frees those that leave its memory cache.
 */
public final class ResourceEngine implements TouchMode {
    public final ResourceRecycler recycler = new ResourceRecycler();
}
