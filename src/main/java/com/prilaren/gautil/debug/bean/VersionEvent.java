package com.prilaren.gautil.debug.bean;

import android.text.TextUtils;

/**
 * An event seen in one app version; active events are recorded on every occurrence.
 */
public class VersionEvent {
    public String version;
    public String event;
    public boolean active;

    public VersionEvent() {
    }

    public VersionEvent(String version, String event) {
        this.version = version;
        this.event = event;
    }

    /** Same version and same event name. */
    public boolean equalsObj(VersionEvent other) {
        return other != null && TextUtils.equals(version, other.version) && TextUtils.equals(event, other.event);
    }
}
