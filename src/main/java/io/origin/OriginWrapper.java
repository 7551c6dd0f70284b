/*
 * Wraps a non-null origin object, throwing NullPointerException with the message "origin" for
 * null, and prints as SimpleName[origin].
 */
package io.origin;

import java.util.Objects;

public abstract class OriginWrapper extends p2.a_2 {
    /**
     * The underlying content origin.
     */
    public final Object origin;

    public OriginWrapper(Object origin) {
        this.origin = Objects.requireNonNull(origin, "origin");
    }

    @Override public final String toString() {
        return this.getClass().getSimpleName() + "[" + this.origin.toString() + "]";
    }
}
