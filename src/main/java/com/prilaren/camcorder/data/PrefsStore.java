/*
 * Base class for named SharedPreferences stores, whose subclasses supply getPrefName. The
 * preferences object is built lazily by PrefsProvider on the first getPrefs call. Reads go
 * straight to SharedPreferences. Single-value writes go through AppUtils.editPreferences with
 * small edit objects, and edit hands out a plain editor.
 */
package com.prilaren.camcorder.data;

import android.content.SharedPreferences;

import kotlin.LazyKt;
import com.prilaren.utils.AppUtils;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class PrefsStore {
    public final Lazy prefsLazy;

    @NotNull
    public abstract String getPrefName();

    public PrefsStore() {
        LazyThreadSafetyMode syn = LazyThreadSafetyMode.SYNCHRONIZED;
        // SYNCHRONIZED mode runs the provider at most once, even when several threads call
        // getPrefs together.
        this.prefsLazy = LazyKt.lazy(syn , new PrefsProvider(this));
    }

    @NotNull
    public final SharedPreferences getPrefs() {
        Object value = this.prefsLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (SharedPreferences)value;
    }

    /**
     * Each read goes through getPrefs, so the first read of any kind triggers the lazy load.
     */
    public final int getInt(@NotNull String key, int defVal) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.getPrefs().getInt(key, defVal);
    }

    public final void putInt(@NotNull String key, int value) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Writes go through AppUtils.editPreferences rather than through a direct editor.
        AppUtils.editPreferences(this.getPrefs(), new IntPrefEdit(key, value));
    }

    public final boolean getBoolean(@NotNull String key, boolean defVal) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.getPrefs().getBoolean(key, defVal);
    }

    /**
     * getBoolean and getInt under the second names their callers use.
     */
    public final boolean getBoolean2(@NotNull String key, boolean defVal) {
        return this.getBoolean(key, defVal);
    }

    public final int getInt2(@NotNull String key, int defVal) {
        return this.getInt(key, defVal);
    }

    /** An editor on the store's preferences; the caller applies or commits it. */
    @NotNull
    public final SharedPreferences.Editor edit() {
        return this.getPrefs().edit();
    }

    public final void putBoolean(@NotNull String key, boolean value) {
        Intrinsics.checkNotNullParameter(key, "key");
        AppUtils.editPreferences(this.getPrefs(), new BooleanPrefEdit(key, value));
    }

    public final void putString(@NotNull String key, @NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        AppUtils.editPreferences(this.getPrefs(), new StringPrefEdit(key, value));
    }

    @NotNull
    public final String getString(@NotNull String key, @NotNull String defVal) {
        Intrinsics.checkNotNullParameter(defVal, "defVal");
        String var10000 = this.getPrefs().getString(key, defVal);
        // Falling back to defVal keeps the result non-null even though SharedPreferences.getString
        // is declared nullable.
        return var10000 == null ? defVal : var10000;
    }
}
