/*
 * Resolves each skin's switch config from a JSON file in the skin directory and uses it to dress
 * the camera buttons. A skin with its own config gets images from its folder, loaded by a
 * coroutine on the main scope or by Glide. A skin with no config gets the bundled drawables.
 * Parsed configs are kept in one shared map keyed by file path. The lazy default config marks the
 * case where no config exists, and every setter compares against it to choose its branch.
 */
package com.prilaren.camcorder.skin;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.CamApp;
import com.prilaren.camcorder.model.camera.CameraRatioItem;
import com.prilaren.camcorder.model.skin.Skin;
import com.prilaren.camcorder.model.skin.SkinSwitchConfig;
import com.prilaren.utils.JsonMapperHolder;
import com.prilaren.utils.ScreenUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import config.ExportPathConfig;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

public abstract class SkinIconHelper {
    /**
     * Maps a config file path to its parsed config. Only configs that differ from the default are
     * stored.
     */
    public static final LinkedHashMap configCache = new LinkedHashMap();
    /** The config cache under the name the camera screen reads it by. */
    public static final LinkedHashMap skinCache = configCache;
    /**
     * Built once, on first use, from the default provider. Every later call returns the same
     * instance, which the identity check in getSkinConfig relies on.
     */
    public static final Lazy defaultConfig = LazyKt.lazy(DefaultSkinSwitchConfigProviderKt.getDefaultSkinSwitchConfigProvider());

    /**
     * Runs a loader on the main thread; the loaders decode their files on IO themselves.
     */
    private static void launchOnMain(Function2<CoroutineScope, Continuation<? super Unit>, Object> block) {
        BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    public static SkinSwitchConfig getDefaultConfig() {
        return (SkinSwitchConfig) defaultConfig.getValue();
    }

    public static SkinSwitchConfig getSkinConfig(Skin skin) {
        SkinSwitchConfig config;
        Intrinsics.checkNotNullParameter(skin, "skin");
        // skin01 and skins with no resources always use the default config, and no file is read
        // for them.
        if (!Intrinsics.areEqual(skin.getId(), "skin01") && !skin.getRes().isEmpty()) {
            StringBuilder builder = new StringBuilder();
            // For example, with res[0] "retro" this yields skinDir + "retro" + separator +
            // "config.json", or "config_ipad.json" on tall screens.
            builder.append(ExportPathConfig.skinDir + skin.getRes().get(0));
            builder.append(File.separator);
            builder.append(ScreenUtils.isTallScreen() ? "config_ipad.json" : "config.json");
            String configPath = builder.toString();
            LinkedHashMap linkedHashMap = configCache;
            config = (SkinSwitchConfig) linkedHashMap.get(configPath);
            if (config == null) {
                File file = new File(configPath);
                if (file.exists()) {
                    try {
                        // A null result from parsing, an IOException and a missing file all fall
                        // back to the default.
                        config = JsonMapperHolder.mapper.readValue(file, SkinSwitchConfig.class);
                        if (config == null) {
                            config = getDefaultConfig();
                        }
                    } catch (IOException e) {
                        config = getDefaultConfig();
                    }
                } else {
                    config = getDefaultConfig();
                }
                // The default config is never cached, so a skin whose file is missing or
                // unreadable is checked on disk again on every call.
                if (config != getDefaultConfig()) {
                    linkedHashMap.put(configPath, config);
                }
            }
            return config;
        }
        return getDefaultConfig();
    }

    public static boolean isDarkSkin(String skinId) {
        Intrinsics.checkNotNullParameter(skinId, "skinId");
        SkinConfigRepository.instance.getClass();
        Skin skinFindSkin = SkinConfigRepository.findSkin(skinId);
        SkinSwitchConfig skinConfig = getSkinConfig(skinFindSkin);
        // With no custom config the skin counts as dark. Otherwise the skin's own flag decides.
        if (!Intrinsics.areEqual(skinConfig, getDefaultConfig())) {
            return skinConfig.isDark();
        }
        return true;
    }

    public static boolean needsBtnShotPag(String skinId) {
        Intrinsics.checkNotNullParameter(skinId, "skinId");
        SkinConfigRepository.instance.getClass();
        Skin skinFindSkin = SkinConfigRepository.findSkin(skinId);
        SkinSwitchConfig skinConfig = getSkinConfig(skinFindSkin);
        // As with isDarkSkin, the default config answers true. Only a custom config can turn this
        // off.
        if (!Intrinsics.areEqual(skinConfig, getDefaultConfig())) {
            return skinConfig.getNeedBtnShotPAG();
        }
        return true;
    }

    public static void setCountDownIcon(ImageView imageView, String skinId) {
        Intrinsics.checkNotNullParameter(skinId, "skinId");
        SkinConfigRepository.instance.getClass();
        Skin skinFindSkin = SkinConfigRepository.findSkin(skinId);
        SkinSwitchConfig skinConfig = getSkinConfig(skinFindSkin);
        // The skin folder is taken from the config's skinId, not from the resource name that
        // located the file.
        String skinPath = ExportPathConfig.skinDir + skinConfig.getSkinId();
        if (!Intrinsics.areEqual(skinConfig, getDefaultConfig())) {
            // Image decoding is left to the loader running in this coroutine. The method returns
            // before the image appears.
            launchOnMain((scope, continuation) -> LoadCountDownIntoViewKt.loadCountDownIntoView(imageView, skinPath, skinConfig, continuation));
        } else {
            imageView.setImageResource(R.drawable.btn_count_down);
        }
    }

    public static void setRatioIcon(String skinId, CameraRatioItem ratioItem, boolean isLandscape, ImageView imageView) {
        String ratioKey;
        Intrinsics.checkNotNullParameter(skinId, "skinId");
        Intrinsics.checkNotNullParameter(ratioItem, "ratioItem");
        SkinConfigRepository.instance.getClass();
        Skin skinFindSkin = SkinConfigRepository.findSkin(skinId);
        SkinSwitchConfig skinConfig = getSkinConfig(skinFindSkin);
        String skinPath = ExportPathConfig.skinDir + skinConfig.getSkinId();
        // In landscape a portrait ratio is flipped for the skin lookup: a 9:16 item looks up
        // "16x9", while a 4:5 item in portrait looks up "4x5".
        if (isLandscape && ratioItem.getW() < ratioItem.getH()) {
            ratioKey = new StringBuilder().append(ratioItem.getH()).append("x").append(ratioItem.getW()).toString();
        } else {
            ratioKey = new StringBuilder().append(ratioItem.getW()).append("x").append(ratioItem.getH()).toString();
        }
        // The bundled drawable is used when there is no custom config or when the skin has no
        // image for this ratio key.
        if (Intrinsics.areEqual(skinConfig, getDefaultConfig()) || !skinConfig.getBtnRatioRes().containsKey(ratioKey)) {
            // The fallback name is always width x height, never flipped, so a 9:16 item in
            // landscape still shows the 9:16 tag here.
            String ratioName = new StringBuilder().append(ratioItem.getW()).append("x").append(ratioItem.getH()).toString();
            // Any ratio not listed below, for example 3x4, shows the 1:1 tag.
            int i = R.drawable.btn_tag_scale_1_1;
            switch (ratioName) {
                case "9x16":
                    i = R.drawable.btn_tag_scale_9_16;
                    break;
                case "4x5":
                    i = R.drawable.btn_tag_scale_4_5;
                    break;
                case "5x4":
                    i = R.drawable.btn_tag_scale_5_4;
                    break;
                case "16x9":
                    i = R.drawable.btn_tag_scale_16_9;
                    break;
                case "2x3":
                    i = R.drawable.btn_tag_scale_2_3;
                    break;
                case "3x2":
                    i = R.drawable.btn_tag_scale_3_2;
                    break;
            }
            imageView.setImageResource(i);
            return;
        }
        Context context = CamApp.appHolder.getContext();
        // The image path is the skin folder, a slash, then the file name the config maps to the
        // ratio key. It is loaded with Glide using the application context rather than a
        // coroutine.
        Glide.with(context).load(new StringBuilder(skinPath).append('/').append(skinConfig.getBtnRatioRes().get(ratioKey)).toString()).into(imageView);
    }

    public static void setShootPicIcon(ImageView imageView, String skinId) {
        Intrinsics.checkNotNullParameter(skinId, "skinId");
        SkinConfigRepository.instance.getClass();
        Skin skinFindSkin = SkinConfigRepository.findSkin(skinId);
        SkinSwitchConfig skinConfig = getSkinConfig(skinFindSkin);
        String skinPath = ExportPathConfig.skinDir + skinConfig.getSkinId();
        if (!Intrinsics.areEqual(skinConfig, getDefaultConfig())) {
            // Loads the skin's photo-shutter image asynchronously. Without a custom config the
            // bundled pressed-state selector is shown immediately.
            launchOnMain((scope, continuation) -> SkinButtonImageLoaderKt.SkinButtonImageLoader(imageView, skinPath, skinConfig, continuation));
        } else {
            imageView.setImageResource(R.drawable.selector_btn_shoot_pic_press);
        }
    }

    public static void setRecordIcon(ImageView imageView, String skinId) {
        Intrinsics.checkNotNullParameter(skinId, "skinId");
        SkinConfigRepository.instance.getClass();
        Skin skinFindSkin = SkinConfigRepository.findSkin(skinId);
        SkinSwitchConfig skinConfig = getSkinConfig(skinFindSkin);
        String skinPath = ExportPathConfig.skinDir + skinConfig.getSkinId();
        if (!Intrinsics.areEqual(skinConfig, getDefaultConfig())) {
            // Same pattern as setShootPicIcon, but with the recording loader and the bundled
            // recording drawable as fallback.
            launchOnMain((scope, continuation) -> RecordingImageLoaderKt.RecordingImageLoader(imageView, skinPath, skinConfig, continuation));
        } else {
            imageView.setImageResource(R.drawable.btn_recording);
        }
    }

    public static void setShotIcon(ImageView imageView, String skinId) {
        Intrinsics.checkNotNullParameter(skinId, "skinId");
        SkinConfigRepository.instance.getClass();
        Skin skinFindSkin = SkinConfigRepository.findSkin(skinId);
        SkinSwitchConfig skinConfig = getSkinConfig(skinFindSkin);
        String skinPath = ExportPathConfig.skinDir + skinConfig.getSkinId();
        if (!Intrinsics.areEqual(skinConfig, getDefaultConfig())) {
            // The video button loader. The pause, stop and ready states below all delegate here,
            // so they look the same.
            launchOnMain((scope, continuation) -> VideoImageLoaderKt.VideoImageLoader(imageView, skinPath, skinConfig, continuation));
        } else {
            imageView.setImageResource(R.drawable.btn_shot);
        }
    }

    /** The capture-state icon of the skin for a photo being taken. */
    public static void playCaptureStateAnim(ImageView imageView, String skinId) {
        setShootPicIcon(imageView, skinId);
    }

    /** The capture-state icon of the skin for a recording being started. */
    public static void playRecordStateAnim(ImageView imageView, String skinId) {
        setRecordIcon(imageView, skinId);
    }

    /** The shutter while recording: the skin's recording icon. */
    public static void setRecordStateIcon(ImageView imageView, String skinId) {
        setRecordIcon(imageView, skinId);
    }

    /** The shutter while a recording is paused: the skin's video button, to go on recording. */
    public static void setPauseStateIcon(ImageView imageView, String skinId) {
        setShotIcon(imageView, skinId);
    }

    /** The shutter once a recording has stopped: the skin's video button. */
    public static void setStopStateIcon(ImageView imageView, String skinId) {
        setShotIcon(imageView, skinId);
    }

    /** The shutter ready to shoot: the skin's video button. */
    public static void setShotStateIcon(ImageView imageView, String skinId) {
        setShotIcon(imageView, skinId);
    }
}
