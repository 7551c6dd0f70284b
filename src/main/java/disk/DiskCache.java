package disk;

import java.io.File;

/**
 * A cache of files in one directory, bounded by their total size.
 */
public final class DiskCache {
    public final File directory;
    public final long maxSize;

    public DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }
}
