/*
 * Cache key pairing an int with another CacheKey; digest, equality and hash all cover both parts,
 * so two pairs match only when the int and the nested key both match.
 */
package app.cache.key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import app.util.ObjectUtils;

import cache.CacheKey;

public final class IntKeyPair implements CacheKey {
    public final int intValue;
    public final CacheKey key;

    public IntKeyPair(int intValue, CacheKey key) {
        this.intValue = intValue;
        this.key = key;
    }

    @Override
    public final void updateDigest(MessageDigest md) {
        this.key.updateDigest(md);
        // The int follows the nested key's bytes as four big-endian bytes, which is ByteBuffer's
        // default order.
        md.update(ByteBuffer.allocate(4).putInt(this.intValue).array());
    }

    @Override
    public final boolean equals(Object o) {
        IntKeyPair intKeyPair;
        return o instanceof IntKeyPair && (this.intValue == (intKeyPair = (IntKeyPair) o).intValue) && this.key.equals(intKeyPair.key);
    }

    @Override
    public final int hashCode() {
        return ObjectUtils.hashCode(this.intValue, this.key);
    }
}
