/*
 * Collects the delay, maximum delay and flags of one scheduling configuration and checks that all
 * three are present before building it.
 */
package schedule;

import java.util.Set;

import scheduling.ConfigValue;

/**
 * Builds a ConfigValue; every field must be set first.
 */
public final class ConfigValueBuilder {
    public final int kind;
    public Long delay;
    public Long maxDelay;
    public Set flags;

    public ConfigValueBuilder(int kind) {
        this.kind = kind;
    }

    public ConfigValue build() {
        // The names of all absent fields are gathered first, so one exception lists every one, for
        // example "Missing required properties: delta flags".
        String missing = "";
        if (delay == null) missing += " delta";
        if (maxDelay == null) missing += " maxAllowedDelay";
        if (flags == null) missing += " flags";
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new ConfigValue(delay, maxDelay, flags);
    }
}
