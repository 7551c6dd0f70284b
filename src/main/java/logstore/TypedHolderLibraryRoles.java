/*
 * Holds a kind and two untyped slots, payload and secondary, and gives them several roles. The
 * constructor fills the slots by kind. Each method casts the slots to what its own role needs, so
 * a holder must only be used through the methods that match how its slots were filled. The roles
 * are: a grouped map of linked entries keyed by cache keys with lists of values; header reads from
 * a rewindable descriptor or a marked stream; fetch callbacks that check an entry is still active;
 * a lazily built table of named back-end factories; listener maps; and class-mapping lookups.
 */
package logstore;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.util.Log;
import androidx.annotation.Nullable;
import cache.ArrayCache;
import cache.BitmapStore;
import cache.CacheKey;
import cache.LinkedEntry;
import callback.ResultNotifier;
import checks.ParamChecks;
import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.data.d;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.common.api.Status;
import decode.DecodeListener;
import decode.PooledInputStream;
import fetch.CachePolicy;
import fetch.PreviewListener;
import fetch.ScaleMode;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Set;
import java.util.WeakHashMap;
import load.HeaderParser;
import load.HeaderReader;
import load.ReshapeManager;
import load.ResourceKey;
import loader.LoadEntry;
import proto.FieldProperty;
import proto.PropertyTag;
import registry.ClassMapping;
import app.util.ErrorTrackingInputStream;
import app.task.TaskCompletionSource;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The roles of TypedHolder that only decompiled library code had: Glide's grouped LRU map, header
 * readers and fetch callbacks, the transport back-end registry, the Play services listener map
 * and a protobuf field builder. No app code uses a holder in these roles, and most of the types
 * they need are not in the tree, so this file stays out of the build.
 */
final class TypedHolderLibraryRoles implements HeaderReader, ReshapeManager, d, DecodeListener, ResultNotifier {
    /**
     * Picks, in the constructor, what payload and secondary start as, and in toString which form
     * is printed; no other method reads it.
     */
    public final int kind;
    public Object payload;
    public Object secondary;

    @Override
    public final void onLoadFailed(Exception exc) {
        // Identity check: a failure is passed on only while the listener's active entry is still
        // this holder's entry, so a failure from a load that was replaced is dropped.
        LoadEntry target = ((PreviewListener) this.secondary).activeEntry;
        if (target != null && target == ((LoadEntry) this.payload)) {
            PreviewListener listener = (PreviewListener) this.secondary;
            LoadEntry entry = (LoadEntry) this.payload;
            ScaleMode scaleMode = listener.scaleMode;
            scaleMode.onFetchFailed(listener.touchMode, exc, entry.fetcher, entry.fetcher.getDataSource());
        }
    }

    @Override
    public final ImageHeaderParser$ImageType getImageType(HeaderParser parser) throws IOException {
        PooledInputStream stream = null;
        ImageHeaderParser$ImageType type;
        try {
            // Wraps the descriptor's file in a pooled stream that takes its buffers from the
            // ArrayCache in secondary.
            stream = new PooledInputStream(new FileInputStream(((ParcelFileDescriptorRewinder) this.payload).rewindAndGet().getFileDescriptor()), (ArrayCache) this.secondary);
            type = parser.getType(stream);
        } catch (Throwable th) {
            // The stream is still null when opening it threw, so only a stream that exists is
            // released.
            if (stream != null) {
                stream.release();
            }
            ((ParcelFileDescriptorRewinder) this.payload).rewindAndGet();
            throw th;
        }
        stream.release();
        ((ParcelFileDescriptorRewinder) this.payload).rewindAndGet();
        return type;
    }

    @Override
    public final void onDataReady(Object obj) {
        LoadEntry target = ((PreviewListener) this.secondary).activeEntry;
        if (target != null && target == ((LoadEntry) this.payload)) {
            PreviewListener listener = (PreviewListener) this.secondary;
            LoadEntry entry = (LoadEntry) this.payload;
            CachePolicy cachePolicy = listener.config.cachePolicy;
            // Null data, or data from a source the cache policy won't cache, goes straight to
            // onFetchReady. Otherwise the data is kept in pendingData and reschedule is called
            // instead.
            if (obj == null || !cachePolicy.isCacheable(entry.fetcher.getDataSource())) {
                ScaleMode scaleMode = listener.scaleMode;
                ResourceKey sourceKey = entry.sourceKey;
                DataFetcher fetcher = entry.fetcher;
                scaleMode.onFetchReady(sourceKey, obj, fetcher, fetcher.getDataSource(), listener.touchMode);
                return;
            }
            listener.pendingData = obj;
            listener.scaleMode.reschedule();
        }
    }

    public final CctBackendFactory createBackend(String str) {
        // The back-end table is built on the first call and kept in secondary. Later calls reuse
        // it, even when it came out empty. Until then, payload holds the Context.
        if (this.secondary == null) {
            Context context = (Context) this.payload;
            Bundle bundle;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                    bundle = null;
                } else {
                    // 128 is PackageManager.GET_META_DATA, which is needed for metaData to be
                    // filled in.
                    ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), 128);
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData;
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                        bundle = null;
                    }
                }
            } catch (PackageManager.NameNotFoundException unused) {
                Log.w("BackendRegistry", "Application info not found.");
                bundle = null;
            }
            Map backends;
            if (bundle != null) {
                HashMap hashMap = new HashMap();
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if (value instanceof String) {
                        // A string value under a key "backend:<class>" lists names separated by
                        // commas. Each trimmed, non-empty name maps to the class name after the
                        // 8-character prefix. E.g. key "backend:a.b.F" with value "x, y," gives
                        // {x: a.b.F, y: a.b.F}; the empty piece left by split(",", -1) is skipped.
                        if (key.startsWith("backend:")) {
                            for (String name : ((String) value).split(",", -1)) {
                                String trim = name.trim();
                                if (!trim.isEmpty()) {
                                    hashMap.put(trim, key.substring(8));
                                }
                            }
                        }
                    }
                }
                backends = hashMap;
            } else {
                // With no metadata, an empty map is stored, so every later lookup returns null
                // without asking PackageManager again.
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                backends = Collections.emptyMap();
            }
            this.secondary = backends;
        }
        // An unknown name gives null. A known name is created through its no-argument constructor,
        // and every reflection failure is logged and also gives null.
        String className = (String) ((Map) this.secondary).get(str);
        if (className == null) {
            return null;
        }
        try {
            return (CctBackendFactory) Class.forName(className).asSubclass(CctBackendFactory.class).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", String.format("Class %s is not found.", className), e);
            return null;
        } catch (IllegalAccessException e) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s.", className), e);
            return null;
        } catch (InstantiationException e) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s.", className), e);
            return null;
        } catch (NoSuchMethodException e) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s", className), e);
            return null;
        } catch (InvocationTargetException e) {
            Log.w("BackendRegistry", String.format("Could not instantiate %s", className), e);
            return null;
        }
    }

    @Nullable
    public final Object removeLastEntry(@NonNull CacheKey key) {
        // A missing key gets a new entry that is registered in the map, so later puts share it.
        // For a key already present, the passed key is released and the stored one is kept.
        LinkedEntry entry = (LinkedEntry) ((Map) this.secondary).get(key);
        if (entry == null) {
            entry = new LinkedEntry(key);
            ((Map) this.secondary).put(key, entry);
        } else {
            key.release();
        }
        // unlink the entry and move it right after the head
        LinkedEntry prev = entry.prev;
        prev.next = entry.next;
        entry.next.prev = prev;
        // Moves the entry to just after the head sentinel. evictOldest walks from head.prev
        // backwards, so entries read here are evicted last.
        LinkedEntry head = (LinkedEntry) this.payload;
        entry.prev = head;
        entry.next = head.next;
        entry.next.prev = entry;
        entry.prev.next = entry;
        ArrayList values = entry.values;
        int size = values != null ? values.size() : 0;
        // Values come off the end of the list, so within one key the last value put is the first
        // one returned. An empty or null list gives null.
        Object remove = size > 0 ? entry.values.remove(size - 1) : null;
        return remove;
    }

    @Override
    public final int parseSize(HeaderParser parser) throws IOException {
        InputStream inputStream = (InputStream) this.payload;
        try {
            // The stream is reset in finally, so it goes back to its mark for the next parser even
            // when parsing throws.
            return parser.parse(inputStream, (ArrayCache) this.secondary);
        } finally {
            inputStream.reset();
        }
    }

    public final void putEntry(@NonNull CacheKey key, @NonNull Object obj) {
        LinkedEntry entry = (LinkedEntry) ((Map) this.secondary).get(key);
        // A new key's entry is linked just before the head, at the end evictOldest reaches first.
        // An existing key releases the passed duplicate key.
        if (entry == null) {
            entry = new LinkedEntry(key);
            // unlink the new entry and insert it right before the head
            LinkedEntry prev = entry.prev;
            prev.next = entry.next;
            entry.next.prev = prev;
            LinkedEntry head = (LinkedEntry) this.payload;
            entry.prev = head.prev;
            entry.next = head;
            head.prev = entry;
            entry.prev.next = entry;
            ((Map) this.secondary).put(key, entry);
        } else {
            key.release();
        }
        // The value list is created on first put; removeLastEntry and evictOldest also accept an
        // entry whose list is still null.
        if (entry.values == null) {
            entry.values = new ArrayList();
        }
        entry.values.add(obj);
    }

    @Override
    public final void resetPosition() {
        PooledInputStream stream = (PooledInputStream) this.payload;
        synchronized (stream) {
            // Raises the mark limit to the whole buffer while holding the stream's lock.
            stream.markLimit = stream.buf.length;
        }
    }

    public final byte[] getBytes(int size) {
        ArrayCache arrayCache = (ArrayCache) this.secondary;
        // Without a pool, each call allocates a fresh array of the given size.
        return arrayCache == null ? new byte[size] : (byte[]) arrayCache.getArray(size, byte[].class);
    }

    @Override
    public final void writeBitmap(Bitmap bitmap, BitmapStore pool) {
        try {
            // If the wrapped stream recorded an IOException, the bitmap goes back to the pool
            // before the error is rethrown, through sneakyThrow, as an unchecked throw.
            IOException lastError = ((ErrorTrackingInputStream) this.secondary).lastError;
            if (lastError != null) {
                if (bitmap != null) {
                    pool.put(bitmap);
                }
                throw lastError;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        // Because of erasure the cast is unchecked, so a checked exception leaves the method
        // without being declared. The RuntimeException return type lets callers write throw.
        throw (T) th;
    }

    @NonNull
    public final synchronized ArrayList findMatching(@NonNull Class cls, @NonNull Class cls2) {
        ArrayList arrayList = new ArrayList();
        // Buckets are walked in the order of the payload list. A mapping counts when its source
        // accepts cls and its target fits cls2. Each target is added once, in bucket order and
        // then in the order it was registered.
        for (String key : (List<String>) this.payload) {
            List mappings = (List) ((Map) this.secondary).get(key);
            if (mappings == null) {
                continue;
            }
            for (ClassMapping mapping : (List<ClassMapping>) mappings) {
                if (mapping.source.isAssignableFrom(cls) && cls2.isAssignableFrom(mapping.target) && !arrayList.contains(mapping.target)) {
                    arrayList.add(mapping.target);
                }
            }
        }
        return arrayList;
    }

    @Nullable
    public final Object evictOldest() {
        // Walks from the least recently placed end. The first entry that still has a value gives
        // up its last one. Entries found empty along the way are unlinked, dropped from the map
        // and have their key released. Returns null when every entry is empty.
        for (LinkedEntry entry = ((LinkedEntry) this.payload).prev; !entry.equals((LinkedEntry) this.payload); entry = entry.prev) {
            ArrayList values = entry.values;
            int size = values != null ? values.size() : 0;
            Object remove = size > 0 ? entry.values.remove(size - 1) : null;
            if (remove != null) {
                return remove;
            }
            LinkedEntry prev = entry.prev;
            prev.next = entry.next;
            entry.next.prev = prev;
            ((Map) this.secondary).remove(entry.key);
            ((CacheKey) entry.key).release();
        }
        return null;
    }

    public final void notifyListeners(boolean force, @NonNull Status status) {
        HashMap hashMap;
        HashMap hashMap2;
        // Each map is copied under its own lock, so the loops below run on snapshots and don't
        // hold either lock.
        synchronized (((Map) this.payload)) {
            hashMap = new HashMap((Map) this.payload);
        }
        synchronized (((Map) this.secondary)) {
            hashMap2 = new HashMap((Map) this.secondary);
        }
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            if (force || ((Boolean) entry.getValue()).booleanValue()) {
                ExpressionHelpers.castToRemovedType(entry.getKey());
                throw null;
            }
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) hashMap2.entrySet()) {
            // Each task source flagged true, or every one of them when force is set, fails with an
            // error built from status.
            if (force || ((Boolean) entry2.getValue()).booleanValue()) {
                ((TaskCompletionSource) entry2.getKey()).setError(new com.google.android.gms.common.api.c_2(status));
            }
        }
    }

    public final void putListener(@NonNull FieldProperty property) {
        // The map is created on first use. Entries are keyed by PropertyTag.class, so each call
        // replaces the previous property.
        if (((Map) this.secondary) == null) {
            this.secondary = new HashMap();
        }
        ((Map) this.secondary).put(PropertyTag.class, property);
    }

    @Override
    @NonNull
    public final String toString() {
        switch (this.kind) {
            case 6:
                // E.g. two entries with 2 and 0 values print as "GroupedLinkedMap( {k1:2}, {k2:0}
                // )". With no entries, nothing is deleted and the result is "GroupedLinkedMap(
                // )".
                StringBuilder sb3 = new StringBuilder("GroupedLinkedMap( ");
                LinkedEntry entry = ((LinkedEntry) this.payload).next;
                boolean z = false;
                while (!entry.equals((LinkedEntry) this.payload)) {
                    z = true;
                    sb3.append('{');
                    sb3.append(entry.key);
                    sb3.append(':');
                    ArrayList arrayList = entry.values;
                    sb3.append(arrayList != null ? arrayList.size() : 0);
                    sb3.append("}, ");
                    entry = entry.next;
                }
                if (z) {
                    sb3.delete(sb3.length() - 2, sb3.length());
                }
                sb3.append(" )");
                return sb3.toString();
            case 16:
                // Prints secondary's simple class name and then the payload strings, e.g. ["a",
                // "b"] gives "Name{a, b}".
                StringBuilder sb4 = new StringBuilder(100);
                sb4.append(this.secondary.getClass().getSimpleName());
                sb4.append('{');
                int size = ((List) this.payload).size();
                for (int i = 0; i < size; i++) {
                    sb4.append((String) ((List) this.payload).get(i));
                    if (i < size - 1) {
                        sb4.append(", ");
                    }
                }
                sb4.append('}');
                return sb4.toString();
            default:
                return super.toString();
        }
    }

    public TypedHolderLibraryRoles(int kind) {
        this.kind = kind;
        // Kind 10 gets a list and a map, and kind 11 leaves both slots null. Kind 13 gets an empty
        // string and a list. Kind 15 gets two synchronized weak-key maps, so the listener keys
        // aren't held strongly. Every other kind gets a head sentinel and a key-to-entry map,
        // which is the grouped map.
        if (kind != 10) {
            if (kind != 11) {
                if (kind == 13) {
                    this.payload = "";
                    this.secondary = new ArrayList();
                    return;
                } else if (kind != 15) {
                    this.payload = new LinkedEntry(null);
                    this.secondary = new HashMap();
                    return;
                } else {
                    this.payload = Collections.synchronizedMap(new WeakHashMap());
                    this.secondary = Collections.synchronizedMap(new WeakHashMap());
                    return;
                }
            }
            return;
        }
        this.payload = new ArrayList();
        this.secondary = new HashMap();
    }

}
