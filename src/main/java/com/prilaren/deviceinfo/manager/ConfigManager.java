/*
 * Loads a CPU vendor list from either the bundled asset or a cached copy under the app's files
 * directory. The choice depends on which config.json carries the higher version. When
 * Analytics.configured is set, it also starts a CDN fetch of config.json with a follow-up that
 * gets the list's file name and cache path. getCachePath works out the cache directory once and
 * keeps it in the TextPair singleton, and appendVersionToUrl rewrites CDN URL segments for that
 * fetch.
 */
package com.prilaren.deviceinfo.manager;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.camera.camera2.interop.DeviceInfoCallback;
import androidx.camera.core.processing.DeviceConfigFollowUp;

import app.cdn.CdnManager;
import app.media.TextPair;

import com.bumptech.glide.Analytics;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.deviceinfo.config.Config;
import com.prilaren.deviceinfo.cpu.CpuBean;
import com.prilaren.deviceinfo.http.HttpHelper;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ConfigManager {
    public Config config;

    public List allwinnerList;
    public List amlogicList;
    public List broadcomList;
    public List hisiliconList;
    public List marvellList;
    public List mediatekList;
    public List qualcommList;
    public List rockchipList;
    public List samsungList;
    public List spreadtrumList;
    public List tiList;

    /**
     * Returns the cache directory plus the name, for example
     * AppInnerFiles/.works/config/config.json under the chosen files directory.
     */
    public static String getCachePath(String filename) {
        StringBuilder append = new StringBuilder();
        if (TextPair.instance == null) {
            synchronized (TextPair.class) {
                if (TextPair.instance == null) {
                    TextPair.instance = new TextPair();
                }
            }
        }
        TextPair pathService = TextPair.instance;
        // The directory is worked out only while second is unset. first keeps the AppInnerFiles
        // root and second the config directory beneath it.
        if (pathService.second == null || pathService.second.equals("")) {
            boolean sdCardExist;
            String sdCardDir;
            File file = Analytics.context.getExternalFilesDir("");
            // External storage is used only when its state is mounted and the app's external files
            // directory exists; otherwise internal files are used.
            if (Environment.getExternalStorageState().equals("mounted") && file != null) {
                sdCardExist = true;
            } else {
                sdCardExist = false;
            }
            sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (sdCardExist) {
                File appInnerFiles = Analytics.context.getExternalFilesDir("");
                pathService.first = appInnerFiles.getAbsolutePath() + File.separator + "AppInnerFiles" + File.separator;
            } else {
                File appInnerFiles = Analytics.context.getFilesDir();
                pathService.first = appInnerFiles.getAbsolutePath() + File.separator + "AppInnerFiles" + File.separator;
            }
            pathService.second = pathService.first + ".works/config/";
            File cacheFile = new File(pathService.second);
            try {
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The directory is checked on every call, so it is recreated if deleted after the path was
        // cached.
        try {
            File cacheFile = new File(pathService.second);
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return append.append(pathService.second).append(filename).toString();
    }

    public static String appendVersionToUrl(String filename) {
        try {
            // Every literal null in the built URL, and then the CDN base and version path
            // segments, is replaced with a_deviceinfo.
            String configUrl = CdnManager.getInstance().buildUrl(filename).replace("null", "a_deviceinfo");
            String basePath = CdnManager.getInstance().basePath;
            if (!TextUtils.isEmpty(basePath)) {
                configUrl = configUrl.replace(basePath, "a_deviceinfo");
            }
            String versionPath = CdnManager.getInstance().versionPath;
            if (!TextUtils.isEmpty(versionPath)) {
                configUrl = configUrl.replace(versionPath, "a_deviceinfo");
            }
            if (!configUrl.contains("?v=")) {
                // The cache-busting value changes every million seconds, for example
                // 1,700,000,000,000 ms gives v=1700000.
                configUrl = configUrl + "?v=" + (System.currentTimeMillis() / 1000000);
            }
            return configUrl;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields an empty URL rather than throwing.
            return "";
        }
    }

    public static Object loadAssetConfig(String filename, TypeReference typeRef) {
        try {
            // The asset text is read through EncryptShaderUtil before JSON mapping; any failure is
            // logged and gives null.
            return JsonUtil.fromJsonType(EncryptShaderUtil.instance.getShaderStringFromAsset(filename), typeRef);
        } catch (Exception e) {
            Log.e("ConfigManager", "loadAssetConfig: ", e);
            return null;
        }
    }

    public static Object loadLocalConfig(String filename, TypeReference typeRef) {
        try {
            byte[] bytes = EncryptShaderUtil.instance.getBinFromFullPath(filename);
            // Bytes are decoded with the platform default charset, and empty content falls through
            // to a null result.
            String config = new String(bytes);
            if (!TextUtils.isEmpty(config)) {
                return JsonUtil.fromJsonType(config, typeRef);
            }
        } catch (Exception e) {
            Log.e("ConfigManager", "loadLocalConfig: ", e);
        }
        return null;
    }

    /**
     * configType serves as the file name both in assets and in the cache directory.
     */
    public final List loadCpuList(String configType) {
        List configList = new ArrayList();
        TypeReference<Config> configTypeRef = new TypeReference<Config>() {};
        String localConfigFilePath = getCachePath("config.json");
        Config assetConfig = (Config) loadAssetConfig("config.json", configTypeRef);

        Config localConfig = (Config) loadLocalConfig(localConfigFilePath, configTypeRef);
        TypeReference<List<CpuBean>> typeRef = new TypeReference<List<CpuBean>>() {};
        // Without a bundled config.json the result is an empty list and no network fetch starts.
        if (assetConfig == null) {
            return configList;
        }
        List configList2;
        String configFileName = configType;
        String configFilePath = getCachePath(configFileName);
        // the cached copy is used only when it is newer than the bundled one
        if (localConfig == null || localConfig.getVersion() <= assetConfig.getVersion()) {
            config = assetConfig;
            configList2 = (List) loadAssetConfig(configFileName, typeRef);
        } else {
            config = localConfig;
            configList2 = (List) loadLocalConfig(configFilePath, typeRef);
        }
        // A missing or empty cached list falls back to the bundled one, which can itself be null.
        if (configList2 == null || configList2.size() == 0)
            configList2 = (List) loadAssetConfig(configFileName, typeRef);
        // The fetch below runs after the current list is already chosen, so its result cannot
        // change this return value.
        if (!Analytics.configured) return configList2;
        String configUrl = appendVersionToUrl("config.json");
        TypeReference<Config> typeRef2 = new TypeReference<Config>() {};
        DeviceConfigFollowUp onConfigLoaded = new DeviceConfigFollowUp(this, 4, configFileName, configFilePath);
        HttpHelper.fetch(configUrl, new DeviceInfoCallback(18, onConfigLoaded, typeRef2));
        return configList2;
    }
}
