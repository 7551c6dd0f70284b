/*
 * Supplies the updater identity and file name for the skin switch update config, and parses that
 * config into a PhotoModeUpdateConfig. Loading the class starts a background coroutine on the IO
 * dispatcher that hands the singleton to LoadCanPopCoroutine, so that work starts when the class
 * is first touched. loadConfig tries the file from getConfigFile first and falls back to the asset
 * at getConfigPath.
 */
package com.prilaren.camcorder.update.photo_mode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.camcorder.model.update.photo_mode.PhotoModeUpdateConfig;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.JsonMapperHolder;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import app.versioning.ConfigUpdater;

public final class SkinSwitchUpdateLoader extends ConfigUpdater {
    /**
     * Initialized before the static block below runs, so the launched coroutine receives a
     * non-null instance.
     */
    public static final SkinSwitchUpdateLoader instance = new SkinSwitchUpdateLoader();
    public static boolean loaded = false;

    static {
        // Launch LoadCanPopCoroutine in its own coroutine scope
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> {
            LoadCanPopCoroutineKt.LoadCanPopCoroutine(instance);
            return Unit.INSTANCE;
        });
    }

    @NonNull
    @Override
    public final String getConfigId() {
        return "skin_switch_update";
    }

    @Nullable
    @Override
    public final String getConfigFileName() {
        return "skin_switch_update.json";
    }

    @Nullable
    public final PhotoModeUpdateConfig loadConfig() {
        PhotoModeUpdateConfig config;
        try {
            // Any failure here, a missing file or malformed JSON alike, drops to the asset
            // fallback.
            config = JsonMapperHolder.mapper.readValue(getConfigFile(), new TypeReference<PhotoModeUpdateConfig>() {});
        } catch (Exception e) {
            try {
                String json = EncryptShaderUtil.instance.getShaderStringFromAsset(getConfigPath());
                config = JsonMapperHolder.mapper.readValue(json, new TypeReference<PhotoModeUpdateConfig>() {});
            } catch (Exception ignored) {
                // Both sources failed; callers get null and must handle it.
                config = null;
            }
        }

        return config;
    }
}
