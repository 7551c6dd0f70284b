/*
 * Builds a size-capped DiskCache inside the app's cache directory, optionally under a named
 * subfolder taken from the holder. createDiskCache yields null when that location is unavailable
 * or cannot be created.
 */
package app.imagecache;

import android.content.Context;

import java.io.File;

import disk.DiskCache;

import logstore.TypedHolder;

public abstract class DiskCacheFactory {
    /**
     * 262144000 bytes is 250 MiB (250 × 1024 × 1024).
     */
    public final long diskCacheSize = 262144000L;
    public final TypedHolder config;

    public DiskCacheFactory(TypedHolder typedHolder) {
        this.config = typedHolder;
    }

    public final DiskCache createDiskCache() {
        File cacheDirectory;
        // payload must be a Context; secondary, when non-null, names the subfolder.
        File cacheDir = ((Context) this.config.payload).getCacheDir();
        if (cacheDir == null) {
            cacheDirectory = null;
        } else {
            if (((String) this.config.secondary) != null) {
                cacheDir = new File(cacheDir, (String) this.config.secondary);
            }
            cacheDirectory = cacheDir;
        }
        if (cacheDirectory == null) {
            return null;
        }
        // An existing directory is reused; otherwise mkdirs must succeed or no cache is built.
        if (cacheDirectory.isDirectory() || cacheDirectory.mkdirs()) {
            return new DiskCache(cacheDirectory, this.diskCacheSize);
        }
        return null;
    }
}
