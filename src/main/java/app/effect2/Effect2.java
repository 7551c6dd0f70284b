package app.effect2;

import app.cache.CacheKey;
import app.render.RenderEnv;

/**
 * A RenderEnv transform that supports lookup by cache key and release.
 */
public interface Effect2 {
    RenderEnv apply(RenderEnv env);

    Effect2 find(CacheKey cacheKey);

    void release();
}
