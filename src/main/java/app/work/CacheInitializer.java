package app.work;

/**
 * The delay a priority starts from and the longest delay it may reach.
 */
public class CacheInitializer {
    public final long delta;
    public final long maxAllowedDelay;

    public CacheInitializer(long delta, long maxAllowedDelay) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
    }
}
