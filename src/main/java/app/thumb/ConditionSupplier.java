/*
 * Lazily supplies a message or a check for DebugAssert: mode 0 yields the text "v1 v2", and any
 * other mode yields the Boolean v1 > v2.
 */
package app.thumb;

import androidx.core.util.Supplier;

/**
 * 模式0返回两个值的文本，其余模式返回 v1 > v2
 */
public final class ConditionSupplier implements Supplier {
    public final int m;
    public final long v1, v2;

    public ConditionSupplier(long v1, long v2, int m) {
        this.m = m;
        this.v1 = v1;
        this.v2 = v2;
    }

    @Override
    public Object get() {
        switch (m) {
            case 0:
                return v1 + " " + v2;
            case 1:
                return v1 > v2;
            default:
                return v1 > v2;
        }
    }
}
