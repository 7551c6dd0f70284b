package app.factory;

/**
 * Creates the objects a pool hands out.
 */
public interface PoolFactory {
    Object createSha256Hasher();
}
