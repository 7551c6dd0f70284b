/*
 * Configures the base factory with the app context and the folder name image_manager_disk_cache
 * for its disk cache.
 */
package app.imagecache;

import android.content.Context;

import logstore.TypedHolder;

public final class InternalDiskCacheFactory extends DiskCacheFactory {
    public InternalDiskCacheFactory(Context context) {
        super(new TypedHolder(7, context, "image_manager_disk_cache"));
    }
}
