/*
 * Pairs a MessageDigest with its own DigestResult so one pooled object carries both;
 * SafeKeyGenerator borrows instances and hashes through digest.
 */
package app.imagecache;

import java.security.MessageDigest;

import pool.DigestResult;
import pool.Hasher;

public final class PoolableDigest implements Hasher {
    public final DigestResult pool = new DigestResult();
    public final MessageDigest digest;

    public PoolableDigest(MessageDigest messageDigest) {
        this.digest = messageDigest;
    }

    @Override
    public final DigestResult getPool() {
        return this.pool;
    }
}
