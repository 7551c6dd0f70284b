/*
 * Turns cache keys into hex digest strings for use as safe names. It memoizes up to 1000 of them
 * and borrows digests from a pool of 10, so hashing runs outside the cache lock.
 */
package app.imagecache;

import app.media.TaggedHandler;

import app.util.LruCache2;
import app.util.ObjectUtils;

import checks.AbstractOrigin;

import keys.CacheKey;

import pool.ObjectPool;
import pool.PoolFactory;

public final class SafeKeyGenerator {
    public final LruCache2 safeKeyCache = new LruCache2(1000L);
    public final ObjectPool digestPool = PoolFactory.create(10, new TaggedHandler(this, 3));

    public final String getSafeKey(CacheKey key) {
        String sKey;
        synchronized (safeKeyCache) {
            sKey = (String) safeKeyCache.get(key);
        }

        if (sKey == null) {
            PoolableDigest digest = (PoolableDigest) digestPool.acquire();
            AbstractOrigin.checkNotNull(digest);
            try {
                key.updateDigest(digest.digest);
                byte[] hashBytes = digest.digest.digest();
                char[] hexChars = ObjectUtils.scratchChars;
                // The hex buffer is a shared static array, so its lock covers both filling it and
                // copying it into the String.
                synchronized (hexChars) {
                    for (int i = 0; i < hashBytes.length; ++i) {
                        int byteVal = (hashBytes[i] & 0xff);
                        // Each byte yields two characters: 0xA7 is 167, and its high nibble 10 and
                        // low nibble 7 index HEX_DIGITS.
                        hexChars[i * 2] = ObjectUtils.HEX_DIGITS[byteVal >>> 4];
                        hexChars[i * 2 + 1] = ObjectUtils.HEX_DIGITS[byteVal & 0xf];
                    }
                    sKey = new String(hexChars);
                }
            } finally {
                // Released in finally so a throwing updateDigest still returns the digest to the
                // pool.
                digestPool.release(digest);
            }
        }

        synchronized (safeKeyCache) {
            // Two threads missing on the same key can both hash it; each then puts its result.
            safeKeyCache.put(key, sKey);
        }

        return sKey;
    }
}
