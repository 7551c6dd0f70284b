/*
 * Singleton updater for version_config.json. Its applyConfig skips the base version check and
 * passes each VersionConfig to every registered updater, in registration order.
 */
package app.versioning;

import com.prilaren.camcorder.model.ver.VersionConfig;

import java.util.ArrayList;

import kotlin.collections.MapsKt;

/// 将版本配置分发给已注册的更新器
public final class VersionConfigUpdater extends ConfigUpdater {
    public static final VersionConfigUpdater INSTANCE = new VersionConfigUpdater();

    public static final ArrayList updaters = new ArrayList();

    /**
     * Its version map is empty, so when this is applied through an updater, each id lookup returns
     * null and nothing changes.
     */
    public static final VersionConfig DEFAULT_CONFIG = new VersionConfig(MapsKt.emptyMap(), 0, true);

    public static void registerUpdater(ConfigUpdater updater) {
        updaters.add(updater);
    }

    @Override
    public final void applyConfig(VersionConfig config) {
        for (Object obj : updaters) {
            ((ConfigListener) obj).applyConfig(config);
        }
    }

    @Override
    public final String getConfigId() {
        return "version";
    }

    @Override
    public final String getConfigFileName() {
        return "version_config.json";
    }
}
