/*
 * Preference store for config versions, named by ConfigUpdater.configHolderKey.
 */
package app.versioning;

/// SharedPreferences 版本记录
public final class VersionPrefs extends com.prilaren.camcorder.data.PrefsStore {
    @Override
    public final String getPrefName() {
        return ConfigUpdater.configHolderKey;
    }
}
