/*
 * Keeps named effect resources in an insertion-ordered map, together with a level that starts at
 * -1, a BitmapCache callback, two lazily built helpers and a refresh task bound to this cache.
 * clearEntries releases each stored resource before emptying the map.
 */
package com.prilaren.camcorder.effect.resource;

import kotlin.Lazy;

import com.google.common.collect.AppHelpers;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

import app.frame2.BitmapCache;

public final class EffectResourceCache {

    public String name = "";
    public float level = -1.0f;
    public BitmapCache callback;
    public final LinkedHashMap entries = new LinkedHashMap();

    public final Lazy lazyState = kotlin.LazyKt.lazy(CacheConfigFactory.INSTANCE);
    /**
     * Built on first get(), with this cache passed to the initializer; the default lazy mode
     * synchronizes that first build.
     */
    public final Lazy lazyHolder = kotlin.LazyKt.lazy(new LazyResourceInitializer(this));
    public final androidx.camera.camera2.internal.compat.workaround.PreviewAndThumbCallback refreshTask =
            new androidx.camera.camera2.internal.compat.workaround.PreviewAndThumbCallback(this, 29);

    public final void clearEntries() {
        Collection values = entries.values();
        Iterator it = values.iterator();
        while (it.hasNext()) {
            ((EffectResource) it.next()).release();
        }
        // Entries are cleared only after every value has been released; if a release throws, the
        // map keeps all its entries.
        entries.clear();
    }
}
