package model;

import java.util.ArrayDeque;

/**
 * A cache key reused through a shared pool.
 */
public final class PooledKey {
    public static final ArrayDeque pool = new ArrayDeque(0);

    public int width;
    public int height;
    public Object model;
}
