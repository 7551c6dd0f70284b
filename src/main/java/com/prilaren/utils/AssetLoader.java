/*
 * Opens a named app asset as a stream, using an AssetManager fetched once from
 * AssetManagerProvider on first use. If the asset cannot be opened it prints the stack trace and
 * returns null; the caller must close the stream.
 */
package com.prilaren.utils;

import android.content.res.AssetManager;


import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.io.IOException;
import java.io.InputStream;

public abstract class AssetLoader {
    /**
     * Lazy, so the provider is not asked for the AssetManager until the first openAsset call.
     */
    public static final Lazy assetManager = LazyKt.lazy(AssetManagerProvider.INSTANCE);

    public static InputStream openAsset(String name) {
        InputStream inputStr;
        try {
            AssetManager am = (AssetManager) assetManager.getValue();
            Intrinsics.checkNotNullExpressionValue(am, "getValue(...)");
            inputStr = am.open(name);
        } catch (IOException e) {
            e.printStackTrace();
            inputStr = null;
        }
        return inputStr;
    }
}
