/*
 * Preference-backed property delegate gated by CamApp.isCompatible. When the flag is false, reads
 * return the default without touching preferences or the cache, and writes are dropped. When it is
 * true, reads use the caching logic in PrefPropertyDelegate, and writes are logged as "key ->
 * value" before being stored.
 */
package com.prilaren.camcorder.data;

import com.prilaren.camcorder.CamApp;

import app.refund.FileUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DebugPrefPropertyDelegate<T> extends PrefPropertyDelegate<T> {
    @Override
    public final T getValue(Object thisRef, KProperty<?> property) {
        // thisRef must be a PrefsStore; any other owner fails this cast with ClassCastException.
        return (T) this.readValue((PrefsStore)thisRef, property);
    }

    @Nullable
    @Override
    public final Object readValue(@NotNull PrefsStore thisRef, @NotNull KProperty property) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        return !CamApp.isCompatible ? this.defaultValue : super.readValue(thisRef, property);
    }

    @Override
    public final void setValue(Object thisRef, KProperty<?> property, T value) {
        this.writeValue((PrefsStore)thisRef, property, value);
    }

    @Override
    public final void writeValue(@NotNull PrefsStore thisRef, @NotNull KProperty property, Object value) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        if (CamApp.isCompatible) {
            FileUtils.debugLog(this.key + " -> " + value);
            super.writeValue(thisRef, property, value);
        }

    }

    /**
     * Kept here as well as in the superclass so this class can log the key and return the default
     * directly.
     */
    public final String key;
    public final Object defaultValue;

    public DebugPrefPropertyDelegate(String key, T defaultValue) {
        super(key, defaultValue);
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
