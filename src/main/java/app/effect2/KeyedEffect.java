/*
 * An Effect2 that also reports a CacheKey through getKey.
 */
package app.effect2;

import app.cache.CacheKey;

public interface KeyedEffect extends Effect2 {
    CacheKey getKey();
}
