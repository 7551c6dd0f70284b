package androidx.emoji2.text.flatbuffer;

import java.util.function.Supplier;

/**
 * A thread-local whose first value on each thread comes from the supplier.
 */
public final class b extends ThreadLocal<Object> {
    public final Supplier<Object> supplier;

    public b(Supplier<Object> supplier) {
        this.supplier = supplier;
    }

    @Override
    protected Object initialValue() {
        return this.supplier.get();
    }
}
