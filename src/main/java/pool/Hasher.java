package pool;

/**
 * A pooled digest object, with the state telling whether it is in the pool.
 */
public interface Hasher {
    DigestResult getPool();
}
