/*
 * Supplies a ConfigUpdater with a fixed identifier and JSON file name, exposed through the single
 * shared INSTANCE so callers reuse one object.
 */
package app.config;

import app.versioning.ConfigUpdater;

public final class FlashConfig extends ConfigUpdater {
    public static final FlashConfig INSTANCE = new FlashConfig();
    public static final String NAME = "flash_config";
    public static final String FILE_NAME = "flash_config.json";

    @Override
    public final String getConfigId() {
        return NAME;
    }

    @Override
    public final String getConfigFileName() {
        return FILE_NAME;
    }
}
