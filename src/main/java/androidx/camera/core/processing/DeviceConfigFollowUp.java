/*
 * Handles the results of a device-info config download in two steps. A Config result newer than
 * manager.config is kept in onlineConfig and starts a fetch of the list file, whose callback gets
 * this object. A later non-empty List result then caches both files and makes the kept config
 * current, so the Config must arrive first.
 */
package androidx.camera.core.processing;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.deviceinfo.config.Config;
import com.prilaren.deviceinfo.http.HttpHelper;
import com.prilaren.deviceinfo.manager.ConfigManager;
import com.prilaren.utils.JsonUtil;

import app.refund.FileUtils;

import java.util.List;

/**
 * Follow-up of a device-info config download. With the online config.json newer than the cached
 * one, the list file is downloaded next; once it arrives, both are written to the cache.
 */
public final class DeviceConfigFollowUp {

    public final ConfigManager manager;
    public final int kind;
    public final String fileName;
    public final String filePath;
    public Config onlineConfig;

    public DeviceConfigFollowUp(ConfigManager manager, int kind, String fileName, String filePath) {
        this.manager = manager;
        this.kind = kind;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public void onResult(Object result) {
        if (result instanceof Config) {
            Config config = (Config) result;
            Config current = manager.config;
            // With no cached config, any online version passes; an online version 3 against a
            // cached 3 stops here.
            if (current != null && config.getVersion() <= current.getVersion()) return;
            onlineConfig = config;
            String url = ConfigManager.appendVersionToUrl(fileName);
            // An empty URL skips the fetch but leaves onlineConfig set.
            if (TextUtils.isEmpty(url)) return;
            HttpHelper.fetch(url, new androidx.camera.camera2.interop.DeviceInfoCallback(kind, this, new TypeReference<List<Object>>() {}));
        } else if (result instanceof List && onlineConfig != null && !((List) result).isEmpty()) {
            try {
                FileUtils.writeStringToFile(JsonUtil.toJson(result), filePath);
                // If this write throws, the list file is already replaced while manager.config
                // keeps its old value.
                FileUtils.writeStringToFile(JsonUtil.toJson(onlineConfig), ConfigManager.getCachePath("config.json"));
                manager.config = onlineConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
