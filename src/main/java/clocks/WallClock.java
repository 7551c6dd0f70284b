package clocks;

/**
 * The system's wall clock.
 */
public final class WallClock implements Clock {
    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }
}
