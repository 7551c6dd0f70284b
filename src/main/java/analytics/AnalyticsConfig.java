package analytics;

/**
 * Holds the app's analytics tracker.
 */
public final class AnalyticsConfig {

    public static final EventTracker tracker = new EventTracker();

    private AnalyticsConfig() {
    }
}
