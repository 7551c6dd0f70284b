package app.imagecache;

/**
 * Told about the resources that leave a memory cache.
 */
public interface TouchMode {
}
