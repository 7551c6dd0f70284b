package analytics;

import android.util.Log;

/**
 * Sends analytics events for one app, named by its gzy name. The statistics service is not
 * reachable from here, so events go to the log.
 */
public final class EventTracker {

    public volatile String gzyName;

    public void setGzyName(String gzyName) {
        this.gzyName = gzyName;
    }

    public void onEvent(String category, String event) {
        Log.i("EventTracker", gzyName + " " + category + ": " + event);
    }
}
