/*
 * Per-priority retry scheduling settings bound to a clock, compared by value. computeNextDelay
 * combines exponential backoff with the time left until a minimum timestamp and caps the result
 * per priority.
 */
package app.work;

import java.util.Map;

import clocks.Clock;
import clocks.WallClock;

import events.Priority;

public final class SchedulerConfig {
    public final Clock clock;
    public final Map values;

    /**
     * Both arguments are required; clock is checked first, so when both are null the message names
     * the clock.
     */
    public SchedulerConfig(Clock clock, Map values) {
        if (clock != null) {
            this.clock = clock;
            if (values != null) {
                this.values = values;
            } else {
                throw new NullPointerException("Null values");
            }
        } else {
            throw new NullPointerException("Null clock");
        }
    }

    public final long computeNextDelay(Priority priority, long minTimestamp, int attempt){
        // clock must be a WallClock; once minTimestamp has passed, remaining is negative and the
        // backoff alone sets the lower bound.
        long remaining = minTimestamp - ((WallClock) clock).getTime();
        // priority must have an entry in values, or reading delta throws NullPointerException.
        CacheInitializer cacheInitializer = (CacheInitializer) values.get(priority);
        long delta = cacheInitializer.delta;
        // Grows by a factor of three per attempt, bounded by the configured maximum.
        double factor = Math.max(1.0, Math.log(10000.0) / Math.log((delta > 1 ? delta : 2) * (attempt - 1)));
        // Example with delta 1000: on attempt 2 the factor is ln 10000 / ln 1000 = 4/3, so the
        // backoff is 1000 × 3 × 4/3 = 4000. On attempt 1 the log of 0 is negative infinity, so the
        // factor falls back to 1 and the backoff is 1000. The larger of backoff and remaining is
        // then capped at maxAllowedDelay.
        return Math.min(Math.max((long) ((delta * Math.pow(3.0, attempt - 1)) * factor), remaining), cacheInitializer.maxAllowedDelay);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (obj instanceof SchedulerConfig) {
            SchedulerConfig other = (SchedulerConfig) obj;
            if (!this.clock.equals(other.clock) || !this.values.equals(other.values)) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Mixes both hashes with the prime 1000003, so configs that are equal under equals hash
        // equally.
        return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("SchedulerConfig{clock=");
        builder.append(this.clock);
        builder.append(", values=");
        builder.append(this.values);
        builder.append("}");
        return builder.toString();
    }
}
