/*
 * Kotlin ReadWriteProperty that ties a property to one SharedPreferences key of the owning
 * PrefsStore and caches the value in memory. The type of the default decides how the key is read,
 * and the runtime type of each written value decides how it is stored. Only Integer, Long, Float,
 * Boolean and String values reach storage. getValue and setValue just cast the owner and call
 * readValue and writeValue, which subclasses override.
 */
package com.prilaren.camcorder.data;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PrefPropertyDelegate<T> implements ReadWriteProperty<Object, T> {
    @NotNull
    public final String key;
    @Nullable
    public Object cachedValue;

    @Override
    public T getValue(Object thisRef, KProperty<?> property) {
        return (T) this.readValue((com.prilaren.camcorder.data.PrefsStore)thisRef, property);
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, T value) {
        this.writeValue((com.prilaren.camcorder.data.PrefsStore)thisRef, property, value);
    }

    public Object readValue(@NotNull com.prilaren.camcorder.data.PrefsStore thisRef, @NotNull KProperty property) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        Object var10000 = this.cachedValue;
        if (var10000 == null) {
            Object defaultValue = this.defaultValue;

            // On a read failure the default value is cached instead.
            try {
                // A default of any other type, or null, is returned as it is without reading
                // preferences.
                if (defaultValue instanceof Integer) {
                    // SharedPreferences getters throw ClassCastException when the stored entry has
                    // another type, such as an int default against a stored String.
                    defaultValue = thisRef.getPrefs().getInt(this.key, ((Number)defaultValue).intValue());
                } else if (defaultValue instanceof Long) {
                    defaultValue = thisRef.getPrefs().getLong(this.key, ((Number)defaultValue).longValue());
                } else if (defaultValue instanceof Float) {
                    defaultValue = thisRef.getPrefs().getFloat(this.key, ((Number)defaultValue).floatValue());
                } else if (defaultValue instanceof Boolean) {
                    defaultValue = thisRef.getPrefs().getBoolean(this.key, (Boolean)defaultValue);
                } else if (defaultValue instanceof String) {
                    defaultValue = thisRef.getPrefs().getString(this.key, (String)defaultValue);
                }
            } catch (Exception ignored) {
            }

            this.cachedValue = defaultValue;
            var10000 = defaultValue;
        }

        return var10000;
    }

    public void writeValue(@NotNull com.prilaren.camcorder.data.PrefsStore thisRef, @NotNull KProperty property, Object value) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        // The cache is set before the write, so reads on this delegate see the new value at once;
        // apply saves it in memory immediately and to disk in the background. A value of an
        // unsupported type is cached but not stored, and an empty edit is applied.
        this.cachedValue = value;
        SharedPreferences.Editor p = thisRef.getPrefs().edit();

        if (value instanceof Integer) {
            p.putInt(this.key, ((Number)value).intValue());
        } else if (value instanceof Long) {
            p.putLong(this.key, ((Number)value).longValue());
        } else if (value instanceof Float) {
            p.putFloat(this.key, ((Number)value).floatValue());
        } else if (value instanceof Boolean) {
            p.putBoolean(this.key, (Boolean) value);
        } else if (value instanceof String) {
            p.putString(this.key, (String) value);
        }

        p.apply();
    }

    public final Object defaultValue;

    public PrefPropertyDelegate(@NotNull String key, T defaultValue) {
        super();
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
