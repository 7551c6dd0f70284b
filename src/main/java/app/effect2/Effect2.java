package app.effect2;

import app.cache.CacheKey;
import app.frame.Frame;

/**
 * A Frame transform that supports lookup by cache key and release.
 */
public interface Effect2 {
    Frame apply(Frame env);

    Effect2 find(CacheKey cacheKey);

    void release();
}
