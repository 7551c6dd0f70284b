/*
 * Cache key wrapping a non-null object, with equality and hashing taken straight from that object
 * and digest input taken from its string form.
 */
package app.cache.key;

import java.security.MessageDigest;

import cache.CacheKey;

import origin.AbstractOrigin;

public final class ObjectKey implements CacheKey {
    public final Object object;

    public ObjectKey(Object object) {
        AbstractOrigin.checkNotNull(object);
        this.object = object;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        // The digest sees only toString, encoded in CacheKey.CHARSET, so objects with the same
        // string form feed identical bytes.
        messageDigest.update(this.object.toString().getBytes(CacheKey.CHARSET));
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            return this.object.equals(((ObjectKey) o).object);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public final String toString() {
        return androidx.compose.animation.ValueHelpers.finishKeyToString(new StringBuilder("ObjectKey{object="), this.object, '}');
    }
}
