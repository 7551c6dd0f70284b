package androidx.emoji2.text.flatbuffer;

import java.util.function.Supplier;

/**
 * Gives each thread its first value; kind 9 a one-element id array for GL calls.
 */
public final class IdArraySupplier implements Supplier<Object> {
    public final int kind;

    public IdArraySupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        return new int[1];
    }
}
