package app.versioning;

/** Told (through its channel) when a config of a ConfigUpdater has been updated. */
public interface ConfigObserver {
}
