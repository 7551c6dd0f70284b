package compat;

/**
 * A per-thread scratch value for devices before API 26: kind 4 gives each thread its own int[1].
 */
public final class CompatThreadLocal extends ThreadLocal<Object> {
    public final int kind;

    public CompatThreadLocal(int kind) {
        this.kind = kind;
    }

    @Override
    protected Object initialValue() {
        return new int[1];
    }
}
