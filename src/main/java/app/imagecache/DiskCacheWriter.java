/*
 * Maps a cache key to its backing file and writes content for a key with given options.
 */
package app.imagecache;

import java.io.File;

import keys.CacheKey;
import engine.WriteOptions;

public interface DiskCacheWriter {
    File getFile(CacheKey key);

    void writeContent(CacheKey key, WriteOptions options);
}
