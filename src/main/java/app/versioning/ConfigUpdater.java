/*
 * Keeps one config file in the app's private files directory in step with a published version map.
 * applyConfig looks up this updater's id in the config's versions and compares that version with
 * the one last stored in the shared VersionPrefs. A newer config from assets deletes the local
 * file and is recorded and announced at once. Any other newer config is downloaded with a
 * ConfigDownloadCallback that carries this updater and the version. notifyObservers stores the
 * version and then sends Unit on each observer's channel, and the observer list, shared across
 * threads, is guarded by synchronizing on itself.
 */
package app.versioning;

import app.assets.ResourceUrls;
import com.prilaren.camcorder.CamApp;
import com.prilaren.camcorder.camerakit.frame.manager.ChannelAdapter;
import com.prilaren.camcorder.data.AppDataPrefs2;
import com.prilaren.camcorder.model.ver.VersionConfig;
import app.download.DownloadManagerHolder;
import app.refund.FileUtils;
import kotlin.Unit;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.SendChannel;

import java.io.File;
import java.util.ArrayList;

import kotlin.reflect.KProperty;

/** 资源配置更新器 */
public abstract class ConfigUpdater implements ConfigListener {
    /**
     * Shared by every subclass, and each subclass stores its version under a key built from its
     * own config id, so two updaters with the same id would overwrite each other's record.
     */
    public static final VersionPrefs prefs = new VersionPrefs();

    public static final String configHolderKey = "config_holder";

    public final ArrayList observers = new ArrayList<>();

    /**
     * Checks the published version of this config and updates the local copy
     * when the published version is newer than the stored one.
     */
    @Override
    public void applyConfig(VersionConfig config) {
        Integer version = config.getVersions().get(getConfigId());
        if (version == null) {
            return;                              ///< not found
        }
        int intVal = version;
        String key = "version_config_sp_key_".concat(getConfigId());
        // Only a strictly newer version goes on: published 4 against stored 3 proceeds, while 3
        // against 3 returns. A missing stored value reads as 0, so any positive published version
        // counts as new.
        if (intVal <= ConfigUpdater.prefs.getInt(key, 0))
            return;                          ///< already up-to-date

        boolean isFromAssets = config.getFromAssets();
        if (isFromAssets) {
            FileUtils.deleteFile(getConfigFile().getPath());
            notifyObservers(intVal);
            return;
        }
        AppDataPrefs2 appData = AppDataPrefs2.instance;
        KProperty property = AppDataPrefs2.delegatedProperties[0];
        boolean skipHotUpdate = AppDataPrefs2.skipHotUpdateDelegate.getValue(appData, property);
        // The download is skipped only when the skip flag is set and CamApp.isCompatible is true;
        // if either one is false, the download goes ahead.
        boolean noUpdate = skipHotUpdate && CamApp.isCompatible;
        if (noUpdate) {
            return;
        }

        boolean debugMode = ResourceUrls.useLocalRes;
        String url = ResourceUrls.resolveUrl("config/" + getConfigFileName());
        File targetFile = getConfigFile();

        // No version is stored here; it travels to the callback together with this updater.
        DownloadManagerHolder.manager.download("", url, targetFile, new ConfigDownloadCallback(url, this, intVal));
    }

    public final void addObserver(ConfigObserver observer) {
        synchronized (observers) {
            observers.add(observer);
        }
    }

    public final String getConfigPath() {
        return "config/" + getConfigFileName();
    }

    public final File getConfigFile() {
        return new File(CamApp.appHolder.getContext().getFilesDir(), getConfigPath());
    }

    /**
     * The version is recorded before observers are notified, so a repeat applyConfig with the same
     * version returns early.
     */
    public final void notifyObservers(int versionCode) {
        String key = "version_config_sp_key_".concat(getConfigId());
        ConfigUpdater.prefs.putInt(key, versionCode);

        // notify observers
        ArrayList<ConfigObserver> snapshot;
        synchronized (observers) {
            // Observers are copied under the lock and called outside it, so adding or removing one
            // during notification affects only later rounds.
            snapshot = new ArrayList<ConfigObserver>(observers);
        }
        for (ConfigObserver observer : snapshot) {
            // Every observer must be a ChannelAdapter; any other type throws ClassCastException
            // here, and the remaining observers are not notified.
            ChannelAdapter adapter = (ChannelAdapter) observer;
            int type = adapter.index;
            Unit unit = Unit.INSTANCE;
            SendChannel channel = adapter.channel;
            // Every type, including unknown ones, makes the same trySendBlocking(channel, unit) call.
            switch (type) {
                case 0:
                    {
                        ChannelsKt.trySendBlocking(channel, unit);
                        continue;
                    }
                case 1:
                    {
                        ChannelsKt.trySendBlocking(channel, unit);
                        continue;
                    }
                case 2:
                    {
                        ChannelsKt.trySendBlocking(channel, unit);
                        continue;
                    }
                case 3:
                    {
                        ChannelsKt.trySendBlocking(channel, unit);
                        continue;
                    }
                case 4:
                    {
                        ChannelsKt.trySendBlocking(channel, unit);
                        continue;
                    }
                case 5:
                    {
                        ChannelsKt.trySendBlocking(channel, unit);
                        continue;
                    }
                case 6:
                    {
                        ChannelsKt.trySendBlocking(channel, unit);
                        continue;
                    }
                default:
                    {
                        ChannelsKt.trySendBlocking(channel, unit);
                        continue;
                    }
            }
        }
    }

    public final void removeObserver(ConfigObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    public abstract String getConfigId();
    public abstract String getConfigFileName();
}
