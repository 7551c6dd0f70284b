package scheduling;

import java.util.Set;

import app.work.CacheInitializer;

/**
 * How one priority is scheduled: its delay, the longest delay allowed and its flags.
 */
public final class ConfigValue extends CacheInitializer {
    public final Set flags;

    public ConfigValue(long delta, long maxAllowedDelay, Set flags) {
        super(delta, maxAllowedDelay);
        this.flags = flags;
    }
}
