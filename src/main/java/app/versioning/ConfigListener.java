package app.versioning;

import com.prilaren.camcorder.model.ver.VersionConfig;

/**
 * Implementations receive the whole published config and pick out their own entry.
 */
public interface ConfigListener {
    /**
     * callback, called when a new version config is published.
     */
    void applyConfig(VersionConfig config);
}
